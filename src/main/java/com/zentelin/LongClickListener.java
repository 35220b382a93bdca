package com.zentelin;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * User-Driven Folder View Holder Long Click
 */
public interface LongClickListener<T> {
    /**
     * Called for every registered listener in turn, in the order they were added.
     */
    void onLongClick(T holder, TreeNode node);
}
