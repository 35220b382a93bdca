/*
 * Android view subclass whose file operations are carried out by a managed implementation. The
 * static block registers ten native entry points with the runtime. Each constructor runs the
 * matching superclass constructor and then activates the managed object with the same arguments,
 * and every public method just calls its private native twin. No method here has logic of its own;
 * results and side effects come entirely from the native side.
 */
package galreria;

public class FileBrowserViewNoApacheIO
	extends com.zentelin.FileBrowserView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry pairs an n_ method and its JNI signature with a handler name; unlike the
		// listener peers, these entries carry no invoker type.
		__md_methods = 
			"n_setInternalClipboard:(Ljava/lang/String;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetSetInternalClipboard_Ljava_lang_String_Ltellh_com_recyclertreeview_lib_TreeNode_Handler\n" +
			"n_getFilesOnly:(Ljava/lang/String;)[Ljava/lang/String;:GetGetFilesOnly_Ljava_lang_String_Handler\n" +
			"n_getFoldersOnly:(Ljava/lang/String;)[Ljava/lang/String;:GetGetFoldersOnly_Ljava_lang_String_Handler\n" +
			"n_getAllFilesInDirectory:(Ljava/lang/String;Ljava/util/ArrayList;)V:GetGetAllFilesInDirectory_Ljava_lang_String_Ljava_util_ArrayList_Handler\n" +
			"n_createFile:(Ljava/lang/String;)Z:GetCreateFile_Ljava_lang_String_Handler\n" +
			"n_createFolder:(Ljava/lang/String;)Z:GetCreateFolder_Ljava_lang_String_Handler\n" +
			"n_deleteFile:(Ljava/lang/String;)V:GetDeleteFile_Ljava_lang_String_Handler\n" +
			"n_deleteFolder:(Ljava/lang/String;)V:GetDeleteFolder_Ljava_lang_String_Handler\n" +
			"n_moveFile:(Ljava/lang/String;Ljava/lang/String;)V:GetMoveFile_Ljava_lang_String_Ljava_lang_String_Handler\n" +
			"n_moveFolder:(Ljava/lang/String;Ljava/lang/String;)V:GetMoveFolder_Ljava_lang_String_Ljava_lang_String_Handler\n" +
			"";
		// Registration happens once, when the class is first initialized, before any constructor
		// can run.
		mono.android.Runtime.register ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewFileBrowserBindings", FileBrowserViewNoApacheIO.class, __md_methods);
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2)
	;
		// Skipped for subclasses, so a subclass constructor can activate its own managed type
		// instead of this one.
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewFileBrowserBindings", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1, p2 });
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0)
	{
		super (p0);
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewFileBrowserBindings", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewFileBrowserBindings", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}

	/**
	 * Forwards all eight arguments unchanged to the superclass and to activation. The signature
	 * string lists their managed types in the same order, so the two must stay aligned.
	 */
	public FileBrowserViewNoApacheIO (android.content.Context p0, boolean p1, boolean p2, boolean p3, boolean p4, int p5, java.lang.String p6, java.lang.String p7)
	{
		super (p0, p1, p2, p3, p4, p5, p6, p7);
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewFileBrowserBindings", "Android.Content.Context, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib:System.Int32, System.Private.CoreLib:System.String, System.Private.CoreLib:System.String, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1, p2, p3, p4, p5, p6, p7 });
	}


	/**
	 * Pure delegation: nothing is checked or changed on the Java side before or after the native
	 * call.
	 */
	public void setInternalClipboard (java.lang.String p0, tellh.com.recyclertreeview_lib.TreeNode p1)
	{
		n_setInternalClipboard (p0, p1);
	}

	private native void n_setInternalClipboard (java.lang.String p0, tellh.com.recyclertreeview_lib.TreeNode p1);


	/**
	 * Returns whatever array the native side produces, with no copying or null check here.
	 */
	public java.lang.String[] getFilesOnly (java.lang.String p0)
	{
		return n_getFilesOnly (p0);
	}

	private native java.lang.String[] n_getFilesOnly (java.lang.String p0);


	public java.lang.String[] getFoldersOnly (java.lang.String p0)
	{
		return n_getFoldersOnly (p0);
	}

	private native java.lang.String[] n_getFoldersOnly (java.lang.String p0);


	/**
	 * The caller's ArrayList is handed over as is, and this method returns nothing itself.
	 */
	public void getAllFilesInDirectory (java.lang.String p0, java.util.ArrayList p1)
	{
		n_getAllFilesInDirectory (p0, p1);
	}

	private native void n_getAllFilesInDirectory (java.lang.String p0, java.util.ArrayList p1);


	/**
	 * The boolean comes straight from n_createFile; createFolder below follows the same pattern.
	 */
	public boolean createFile (java.lang.String p0)
	{
		return n_createFile (p0);
	}

	private native boolean n_createFile (java.lang.String p0);


	public boolean createFolder (java.lang.String p0)
	{
		return n_createFolder (p0);
	}

	private native boolean n_createFolder (java.lang.String p0);


	/**
	 * deleteFile, deleteFolder, moveFile and moveFolder all return nothing, so any outcome has to
	 * be observed some other way.
	 */
	public void deleteFile (java.lang.String p0)
	{
		n_deleteFile (p0);
	}

	private native void n_deleteFile (java.lang.String p0);


	public void deleteFolder (java.lang.String p0)
	{
		n_deleteFolder (p0);
	}

	private native void n_deleteFolder (java.lang.String p0);


	/**
	 * Passes both strings to the native move in the same order they were given.
	 */
	public void moveFile (java.lang.String p0, java.lang.String p1)
	{
		n_moveFile (p0, p1);
	}

	private native void n_moveFile (java.lang.String p0, java.lang.String p1);


	public void moveFolder (java.lang.String p0, java.lang.String p1)
	{
		n_moveFolder (p0, p1);
	}

	private native void n_moveFolder (java.lang.String p0, java.lang.String p1);

	/**
	 * Same reference list as the listener peers: objects stay reachable until
	 * monodroidClearReferences is called.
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
