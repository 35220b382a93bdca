/*
 * Peer for com.zentelin.MenuClickListener. The static block registers n_onClick with its
 * three-argument JNI signature, the constructor activates the managed implementation, and onClick
 * passes the menu item, holder and node through in order.
 */
package galreria;

/**
 * Java peer that forwards com.zentelin.MenuClickListener calls, which receive the menu item, holder
 * and node, to a managed implementation.
 */
public class MenuClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.MenuClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature begins with an android.view.MenuItem parameter, which sets this entry
		// apart from the two-argument click handler.
		__md_methods = 
			"n_onClick:(Landroid/view/MenuItem;Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Landroid_view_MenuItem_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IMenuClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.MenuClickListener, RecyclerTreeViewFileBrowserBindings", MenuClickListener.class, __md_methods);
	}


	public MenuClickListener ()
	{
		super ();
		// Activation is skipped when a subclass is being constructed.
		if (getClass () == MenuClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.MenuClickListener, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}


	public void onClick (android.view.MenuItem p0, java.lang.Object p1, tellh.com.recyclertreeview_lib.TreeNode p2)
	{
		n_onClick (p0, p1, p2);
	}

	private native void n_onClick (android.view.MenuItem p0, java.lang.Object p1, tellh.com.recyclertreeview_lib.TreeNode p2);

	private java.util.ArrayList refList;
	/**
	 * Adding stores the object in a lazily created list; clearing empties the list but keeps it.
	 */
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
