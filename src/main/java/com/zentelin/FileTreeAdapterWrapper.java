package com.zentelin;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Wrapper class for {@link FileNodeBinder} and {@link FolderNodeBinder} with the underlying root node(s)
 *
 * Reference : Visually represents (and wraps) the tree
 */
public class FileTreeAdapterWrapper {
    public final TreeViewAdapter adapter;
    public final FileNodeBinder fileBinder;
    public final FolderNodeBinder folderBinder;

    public FileTreeAdapterWrapper(List<TreeNode> nodes, FolderNodeBinder folderBinder, FileNodeBinder fileBinder) {
        this.fileBinder = fileBinder;
        this.folderBinder = folderBinder;

        // Folder binder goes in before the file binder; a null binder is skipped, so passing only
        // one gives an adapter for that node type alone.
        List<TreeViewBinder> binders = new ArrayList<>();
        if (folderBinder != null) binders.add(folderBinder);
        if (fileBinder != null) binders.add(fileBinder);

        // The adapter is built once here and the field is final, so swapping binders later needs a
        // new wrapper.
        adapter = new TreeViewAdapter(nodes, binders);
    }
}
