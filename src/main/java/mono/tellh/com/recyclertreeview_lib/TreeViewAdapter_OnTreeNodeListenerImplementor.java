/*
 * Connects the tree-view adapter's node listener to a managed object in the Mono Android runtime.
 * Each listener callback passes its arguments unchanged to a matching native method and returns
 * that method's result. The static block registers the native methods with the runtime when the
 * class is first loaded. The constructor then creates the managed counterpart. The reference list
 * holds Java objects on that counterpart's behalf.
 */
package mono.tellh.com.recyclertreeview_lib;

public class TreeViewAdapter_OnTreeNodeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		tellh.com.recyclertreeview_lib.TreeViewAdapter.OnTreeNodeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry names a native method, its JNI signature, a handler and the
		// managed type and assembly that implement it.
		__md_methods = 
			"n_onClick:(Ltellh/com/recyclertreeview_lib/TreeNode;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z:GetOnClick_Ltellh_com_recyclertreeview_lib_TreeNode_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"n_onLongClick:(Ltellh/com/recyclertreeview_lib/TreeNode;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z:GetOnLongClick_Ltellh_com_recyclertreeview_lib_TreeNode_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"n_onToggle:(ZLandroidx/recyclerview/widget/RecyclerView$ViewHolder;)V:GetOnToggle_ZLandroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		// Registration runs once, at class initialization, before any instance can call a native
		// method.
		mono.android.Runtime.register ("Tellh.Com.Recyclertreeview_lib.TreeViewAdapter+IOnTreeNodeListenerImplementor, RecyclerTreeViewFileBrowserBindings", TreeViewAdapter_OnTreeNodeListenerImplementor.class, __md_methods);
	}


	public TreeViewAdapter_OnTreeNodeListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed type here, with no
		// constructor arguments; subclasses skip this step.
		if (getClass () == TreeViewAdapter_OnTreeNodeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Tellh.Com.Recyclertreeview_lib.TreeViewAdapter+IOnTreeNodeListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The click result comes entirely from the managed handler.
	 */
	public boolean onClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		return n_onClick (node, holder);
	}

	private native boolean n_onClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);


	public boolean onLongClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		return n_onLongClick (node, holder);
	}

	private native boolean n_onLongClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);


	/**
	 * Nothing is returned, so the toggle is only passed on.
	 */
	public void onToggle (boolean isExpand, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		n_onToggle (isExpand, holder);
	}

	private native void n_onToggle (boolean isExpand, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

	/**
	 * Stays null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
