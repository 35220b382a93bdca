/*
 * Forwards FileBrowserView's additional-menu-item click callback to managed code and passes its
 * boolean answer back, so whatever the managed handler returns is what the Java caller sees; the
 * class registers its native binding on load and activates a managed peer when constructed
 * directly.
 */
package mono.com.zentelin;

public class FileBrowserView_OnAdditionalMenuItemClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.FileBrowserView.OnAdditionalMenuItemClickListener
{

public boolean onMenuItemClick (android.view.MenuItem item, tellh.com.recyclertreeview_lib.TreeNode node)
{
	// The native result is returned unchanged; the Z in the registered signature marks it as a
	// boolean.
	return n_onMenuItemClick (item, node);
}

private native boolean n_onMenuItemClick (android.view.MenuItem item, tellh.com.recyclertreeview_lib.TreeNode node);

private java.util.ArrayList refList;
/**
 * The list is created lazily on the first add, so instances that never receive a reference
 * allocate nothing; duplicates are appended, not merged.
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

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMenuItemClick:(Landroid/view/MenuItem;Ltellh/com/recyclertreeview_lib/TreeNode;)Z:GetOnMenuItemClick_Landroid_view_MenuItem_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.FileBrowserView/IOnAdditionalMenuItemClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.FileBrowserView+IOnAdditionalMenuItemClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", FileBrowserView_OnAdditionalMenuItemClickListenerImplementor.class, __md_methods);
	}


	public FileBrowserView_OnAdditionalMenuItemClickListenerImplementor ()
	{
		super ();
		// Exact-class check: an instance of a Java subclass skips this activation call.
		if (getClass () == FileBrowserView_OnAdditionalMenuItemClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserView+IOnAdditionalMenuItemClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
