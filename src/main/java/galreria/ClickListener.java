/*
 * Bridges com.zentelin.ClickListener to a managed runtime. The static block registers the native
 * onClick entry, the constructor activates the managed counterpart, and onClick hands both
 * arguments straight to the native method.
 */
package galreria;

/**
 * Java peer that forwards com.zentelin.ClickListener calls to a managed implementation in the
 * RecyclerTreeViewFileBrowserBindings assembly.
 */
public class ClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.ClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names a native method, its JNI signature, the handler to
		// bind and the invoker type.
		__md_methods = 
			"n_onClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.ClickListener, RecyclerTreeViewFileBrowserBindings", ClickListener.class, __md_methods);
	}


	public ClickListener ()
	{
		super ();
		// Activation runs only for this exact class; an instance of a subclass skips it here.
		if (getClass () == ClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.ClickListener, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}


	public void onClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1)
	{
		n_onClick (p0, p1);
	}

	private native void n_onClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1);

	/**
	 * Keeps added objects reachable from this peer until monodroidClearReferences empties the
	 * list.
	 */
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
}
