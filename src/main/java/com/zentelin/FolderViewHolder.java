/*
 * Holds the views of one folder row, which are the expand arrow, the name label and the menu icon,
 * and defines the Folder content that a folder node carries. The constructor gives the label the
 * theme's selectable-item background for touch feedback. FolderNodeBinder fills these views from
 * the Folder content on each bind, and a menu resource of zero, the default, means no menu icon is
 * shown.
 */
package com.zentelin;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.recyclertreeviewlibrary.R;

import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Representational wrapper for a 'Folder' in the tree view
 */
public class FolderViewHolder extends TreeViewBinder.ViewHolder {
    public ImageView ivArrow;
    public TextView tvName;
    public ImageView ivMenu;

    public FolderViewHolder(View rootView) {
        super(rootView);
        this.ivArrow = rootView.findViewById(R.id.iv_arrow);
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.ivMenu = rootView.findViewById(R.id.iv_menu);

        // Set up item click backdrop
        int[] attrs = {R.attr.selectableItemBackground};
        TypedArray ta = rootView.getContext().obtainStyledAttributes(attrs);
        int selectedItemBackgroundResource = ta.getResourceId(0, 0);
        ta.recycle();
        tvName.setBackgroundResource(selectedItemBackgroundResource);
    }

    /**
     * Equality comes from NameLayoutType and compares only name and display, so the two resource
     * ids do not affect it.
     */
    public static class Folder extends NameLayoutType {
        public int menuDrawableResource;
        public int folderDrawableResource;

        public Folder(String name) {
            this.menuDrawableResource = 0;
            this.folderDrawableResource = R.drawable.ic_folder_light_blue_700_24dp;

            this.name = name;
            this.display = name;
        }

        public Folder(String name, String display) {
            this.menuDrawableResource = 0;
            this.folderDrawableResource = R.drawable.ic_folder_light_blue_700_24dp;

            this.name = name;
            this.display = display;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dir;
        }
    }
}
