/*
 * Callback that receives a row's view holder and the tree node that was clicked.
 */
package com.zentelin;

import tellh.com.recyclertreeview_lib.TreeNode;

public interface ClickListener<T> {

    public void onClick(T holder, TreeNode node);
}
