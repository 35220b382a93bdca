/*
 * Relays long-click events on tree nodes to managed code; the public method forwards to a native
 * one bound through the registration string, and an ArrayList holds objects that must stay
 * reachable from this peer.
 */
package mono.com.zentelin;

public class LongClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.LongClickListener
{

public void onLongClick (java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node)
{
	n_onLongClick (source, node);
}

private native void n_onLongClick (java.lang.Object source, tellh.com.recyclertreeview_lib.TreeNode node);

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
			"n_onLongClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnLongClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.ILongClickListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		// Register links this class and its method table to the named managed type when the class
		// is initialized.
		mono.android.Runtime.register ("Com.Zentelin.ILongClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", LongClickListenerImplementor.class, __md_methods);
	}


	public LongClickListenerImplementor ()
	{
		super ();
		// Activate gets an empty signature and an empty argument array, matching this no-argument
		// constructor.
		if (getClass () == LongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.ILongClickListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
