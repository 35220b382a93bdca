/*
 * Taps, long-presses and menu clicks on RecyclerView rows drive a TreeBrowserView and a
 * FileBrowserView. The checks cover which rows are visible, how far they are indented, which ones
 * are highlighted, and the order in which listeners hear events. tree() builds the same two-level
 * tree for each test: Animals with Cat and Dog, then Plants. Each listener appends a line to
 * heard, so one list comparison checks both the events and their order.
 */
package com.zentelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.general.ItemViewHolder;
import com.zentelin.general.TreeBrowserView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class TreeViewTest extends BrowserTestBase {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private TreeNode item(String name, TreeNode... children) {
        // Each node gets the same folder icon, so only the name tells rows apart.
        TreeNode node = new TreeNode<>(new ItemViewHolder.IconTextItem(R.drawable.ic_folder_light_blue_700_24dp, name));
        for (TreeNode child : children)
            node.addChild(child);
        return node;
    }

    private TreeBrowserView tree() {
        return show(new TreeBrowserView(activity, Arrays.asList(item("Animals", item("Cat"), item("Dog")), item("Plants"))));
    }

    @Test
    public void treeBrowserViewExpandsCollapsesAndReachesItsListeners() {
        TreeBrowserView view = tree();
        view.getBinder().addClickListener((holder, node) -> heard.add("click " + NodeUtils.getNodeName(node)));
        view.getBinder().addLongClickListener((holder, node) -> heard.add("long " + NodeUtils.getNodeName(node)));
        view.getBinder().addMenuClickListener((holder, node) -> heard.add("menu " + holder.tvName.getText()));
        RecyclerView list = view.getRecyclerView();
        assertEquals(Arrays.asList("Animals", "Plants"), rows(list));
        tap(list, "Animals");
        assertEquals(Arrays.asList("Animals", "Cat", "Dog", "Plants"), rows(list));
        // Children are indented through their start padding.
        assertTrue(row(list, "Cat").getPaddingStart() > row(list, "Animals").getPaddingStart());
        // The long click goes to the tv_name child, not to the row itself.
        row(list, "Dog").findViewById(R.id.tv_name).performLongClick();
        // The menu listener logs the holder's own text, which gives "menu Plants" and not a node
        // name.
        row(list, "Plants").findViewById(R.id.iv_menu).performClick();
        tap(list, "Animals");
        assertEquals(Arrays.asList("Animals", "Plants"), rows(list));
        assertEquals(Arrays.asList("click Animals", "long Dog", "menu Plants", "click Animals"), heard);
    }

    @Test
    public void onTreeNodeListenerHearsRowsAndATrueClickStopsTheToggle() {
        TreeBrowserView view = tree();
        RecyclerView list = view.getRecyclerView();
        ((TreeViewAdapter) list.getAdapter()).setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            // Returns true only when heard already holds more than two entries. On the first tap
            // the size is 1, so false lets the toggle run and add "toggle true". The long press on
            // Cat brings the size to 3. The second tap adds a fourth entry and returns true, so
            // Animals stays expanded.
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                heard.add("click " + NodeUtils.getNodeName(node));
                return heard.size() > 2;
            }

            public boolean onLongClick(TreeNode node, RecyclerView.ViewHolder holder) {
                // ArrayList.add returns true, so this handler always returns true.
                return heard.add("long " + NodeUtils.getNodeName(node));
            }

            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                heard.add("toggle " + isExpand);
            }
        });
        tap(list, "Animals");
        row(list, "Cat").performLongClick();
        tap(list, "Animals");
        assertEquals(Arrays.asList("Animals", "Cat", "Dog", "Plants"), rows(list));
        assertEquals(Arrays.asList("click Animals", "toggle true", "long Cat", "click Animals"), heard);
    }

    private int background(RecyclerView list, String name) {
        View row = row(list, name);
        // A row with no background counts as transparent; any other background is read as a
        // ColorDrawable.
        return row.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void currentFolderAndSelectedFileRowsAreHighlighted() throws Exception {
        make("a/", "a/in.txt", "b.txt");
        FileBrowserView view = show(new FileBrowserView(activity, false, false, true, true,
                FileBrowserView.FILE_BROWSER_MODE_OPENFILE, root, null));
        RecyclerView list = view.getRecyclerView();
        tap(list, "a");
        assertTrue(background(list, "a") != Color.TRANSPARENT);
        // The root row is found by its path and stays unhighlighted while a is the current folder.
        assertEquals(Color.TRANSPARENT, background(list, root));
        tap(list, "b.txt");
        // in.txt is visible because a was expanded by the first tap; selecting b.txt leaves it
        // unhighlighted.
        assertEquals(Color.TRANSPARENT, background(list, "in.txt"));
        assertTrue(background(list, "b.txt") != Color.TRANSPARENT);
    }
}
