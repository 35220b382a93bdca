/*
 * Vertical tree browser. init replaces the view's children with a single RecyclerView whose
 * TreeViewAdapter renders the given root nodes through one ItemNodeBinder, and callers register
 * row listeners on getBinder() after construction.
 */
package com.zentelin.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class TreeBrowserView extends LinearLayout
{
    private ItemNodeBinder binder;
    private RecyclerView recyclerView;

    public RecyclerView getRecyclerView() { return recyclerView; }

    /**
     * This constructor skips init, so getRecyclerView and getBinder return null until init is
     * called.
     */
    public TreeBrowserView(Context context) { super(context); }
    public TreeBrowserView(Context context, List<TreeNode> rootNodes)
    {
        super(context);

        init(rootNodes);
    }
    public TreeBrowserView(Context context, AttributeSet attrs, List<TreeNode> rootNodes)
    {
        super(context, attrs);

        init(rootNodes);
    }
    public TreeBrowserView(Context context, AttributeSet attrs, int defStyleAttr, List<TreeNode> rootNodes)
    {
        super(context, attrs, defStyleAttr);

        init(rootNodes);
    }

    /**
     * Can be called again, but each call builds a new RecyclerView and a new binder, so listeners
     * added to the previous binder stop receiving events.
     */
    public void init(List<TreeNode> rootNodes)
    {
        recyclerView = new RecyclerView(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(true); //setting Vertical scrollbar
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        // Clearing first keeps the recycler as the only child across repeated init calls.
        this.removeAllViews();
        this.addView(recyclerView);

        List<TreeViewBinder> binders = new ArrayList<TreeViewBinder>();
        binders.add(this.binder = new ItemNodeBinder());

        getRecyclerView().setAdapter(new TreeViewAdapter(rootNodes, binders));
    }

    public ItemNodeBinder getBinder() { return binder; }

    private TreeViewAdapter getTreeAdapter()
    {
        // The cast matches the adapter type that init installs.
        return (TreeViewAdapter)getRecyclerView().getAdapter();
    }
}
