/*
 * Carries menu-item clicks, with the item, the source object and the tree node, from Java into
 * managed code via one native method; the static block registers that method and the constructor
 * activates the managed peer for direct instances.
 */
package mono.com.zentelin;

public class MenuClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.MenuClickListener
{

public void onClick (android.view.MenuItem item, java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node)
{
	n_onClick (item, source, node);
}

private native void n_onClick (android.view.MenuItem item, java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node);

private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	if (refList == null)
		refList = new java.util.ArrayList ();
	// References are never removed one at a time; only monodroidClearReferences drops them, all
	// together.
	refList.add (obj);
}

public void monodroidClearReferences ()
{
	if (refList != null)
		refList.clear ();
}

	public static final String __md_methods;
	static {
		// In the signature the three L...; entries are the MenuItem, Object and TreeNode
		// parameters in call order, and V is the void return.
		__md_methods = 
			"n_onClick:(Landroid/view/MenuItem;Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Landroid_view_MenuItem_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IMenuClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.IMenuClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", MenuClickListenerImplementor.class, __md_methods);
	}


	public MenuClickListenerImplementor ()
	{
		super ();
		if (getClass () == MenuClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.IMenuClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
