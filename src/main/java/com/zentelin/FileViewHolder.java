/*
 * Holds the views of one file row and defines the File content that a file node carries. The
 * constructor finds the name label and menu icon in the row, then gives the label the theme's
 * selectable-item background so taps show feedback. File supplies the name, the display text, the
 * icon resources and the item_file layout.
 */
package com.zentelin;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.recyclertreeviewlibrary.R;

import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Representational wrapper for a 'File' in the tree view
 */
public class FileViewHolder extends TreeViewBinder.ViewHolder {
    public TextView tvName;
    public ImageView ivMenu;

    public FileViewHolder(View rootView) {
        super(rootView);
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.ivMenu = rootView.findViewById(R.id.iv_menu);

        //  Set up item click backdrop
        int[] attrs = {R.attr.selectableItemBackground};
        // Resolves the theme's selectableItemBackground attribute; if the theme lacks it,
        // getResourceId returns the 0 fallback. The TypedArray is recycled right after the id is
        // read.
        TypedArray ta = rootView.getContext().obtainStyledAttributes(attrs);
        int selectedItemBackgroundResource = ta.getResourceId(0,0);
        ta.recycle();
        tvName.setBackgroundResource(selectedItemBackgroundResource);
    }

    /**
     * Content for a file node; the one-argument constructor uses the name itself as the display
     * text.
     */
    public static class File extends NameLayoutType {
        public int menuDrawableResource;
        public int fileDrawableResource;

        public File(String name) {
            this.menuDrawableResource = 0;
            this.fileDrawableResource = R.drawable.ic_insert_drive_file_light_blue_700_24dp;

            this.name = name;
            this.display = name;
        }

        public File(String name, String display) {
            this.menuDrawableResource = 0;
            this.fileDrawableResource = R.drawable.ic_insert_drive_file_light_blue_700_24dp;

            this.name = name;
            this.display = display;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_file;
        }
    }
}
