/*
 * Passes file-system change notifications from Java to managed code: the two paths and the int
 * change value go through a native call, and the class registers that native binding when it is
 * loaded.
 */
package mono.com.zentelin;

public class FileSystemChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.FileSystemChangeListener
{

public void onFileSystemChange (java.lang.String path, java.lang.String otherPath, int change)
{
	// No argument is validated here; null paths reach the native side as null and the change value
	// is not range-checked.
	n_onFileSystemChange (path, otherPath, change);
}

private native void n_onFileSystemChange (java.lang.String path, java.lang.String otherPath, int change);

private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	if (refList == null)
		refList = new java.util.ArrayList ();
	refList.add (obj);
}

public void monodroidClearReferences ()
{
	// Clearing keeps the list object for reuse; before any add it is still null, so the null check
	// avoids a NullPointerException.
	if (refList != null)
		refList.clear ();
}

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFileSystemChange:(Ljava/lang/String;Ljava/lang/String;I)V:GetOnFileSystemChange_Ljava_lang_String_Ljava_lang_String_IHandler:Com.Zentelin.IFileSystemChangeListenerInvoker, RecyclerTreeViewFileBrowserBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.IFileSystemChangeListenerImplementor, RecyclerTreeViewFileBrowserBindings", FileSystemChangeListenerImplementor.class, __md_methods);
	}


	public FileSystemChangeListenerImplementor ()
	{
		super ();
		if (getClass () == FileSystemChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.IFileSystemChangeListenerImplementor, RecyclerTreeViewFileBrowserBindings", "", this, new java.lang.Object[] {  });
	}

}
