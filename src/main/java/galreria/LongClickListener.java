/*
 * Peer for com.zentelin.LongClickListener. Loading the class registers the native n_onLongClick
 * entry, constructing it activates the managed object, and each onLongClick call forwards the
 * holder and node unchanged.
 */
package galreria;

/**
 * Java peer that forwards com.zentelin.LongClickListener calls to a managed implementation.
 */
public class LongClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.LongClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single registration entry, followed by the empty terminating string.
		__md_methods = 
			"n_onLongClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnLongClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.ILongClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.LongClickListener, RecyclerTreeViewFileBrowserBindings", LongClickListener.class, __md_methods);
	}


	public LongClickListener ()
	{
		super ();
		// Only an instance of exactly this class is activated here.
		if (getClass () == LongClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.LongClickListener, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}


	/**
	 * ItemNodeBinder calls this for each registered long-click listener. It returns void, so the
	 * binder decides whether the press is consumed.
	 */
	public void onLongClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1)
	{
		n_onLongClick (p0, p1);
	}

	private native void n_onLongClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily on the first added reference; afterwards it is only cleared,
	 * never released.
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
