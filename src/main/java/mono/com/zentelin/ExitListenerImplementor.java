/*
 * Relays ExitListener.onExit to managed code through a native method registered at class load, and
 * holds strong references to objects handed in by the runtime.
 */
package mono.com.zentelin;

public class ExitListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.ExitListener
{

public void onExit (int code)
{
	n_onExit (code);
}

private native void n_onExit (int code);

private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	if (refList == null)
		refList = new java.util.ArrayList ();
	refList.add (obj);
}

public void monodroidClearReferences ()
{
	if (refList != null)
		refList.clear ();
}

	public static final String __md_methods;
	static {
		// Each entry is method name, JNI signature, handler and invoker type separated by colons;
		// (I)V means one int argument and no return value.
		__md_methods = 
			"n_onExit:(I)V:GetOnExit_IHandler:Com.Zentelin.IExitListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.IExitListenerImplementor, RecyclerTreeViewFileBrowserBindings", ExitListenerImplementor.class, __md_methods);
	}


	public ExitListenerImplementor ()
	{
		super ();
		if (getClass () == ExitListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.IExitListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
