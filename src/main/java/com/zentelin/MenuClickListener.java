package com.zentelin;

import android.view.MenuItem;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * User-Driven Folder View Holder Menu Item Click
 */
public interface MenuClickListener<T> {
    /**
     * Gets the chosen menu item together with the row and node it belongs to.
     */
    void onClick(MenuItem action, T holder, TreeNode node);
}
