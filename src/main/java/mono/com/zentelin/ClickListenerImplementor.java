/*
 * Bridges the Java ClickListener callback to managed code: each onClick call is passed unchanged
 * to a native method that the mono.android runtime binds, and a reference list keeps Java objects
 * reachable for the managed side.
 */
package mono.com.zentelin;

public class ClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.ClickListener
{

public void onClick (java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node)
{
	// Source and node are forwarded exactly as given, including null; nothing is checked or
	// returned here.
	n_onClick (source, node);
}

private native void n_onClick (java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node);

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
		__md_methods = 
			"n_onClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		// Registration runs once when the class is loaded, so the native method is bound before
		// any instance can receive a click.
		mono.android.Runtime.register ("Com.Zentelin.IClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", ClickListenerImplementor.class, __md_methods);
	}


	public ClickListenerImplementor ()
	{
		super ();
		if (getClass () == ClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.IClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
