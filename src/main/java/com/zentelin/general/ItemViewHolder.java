/*
 * Row view holder that looks up the label and menu views and gives the label the theme's
 * selectable background. Its nested IconTextItem is the node content that ItemNodeBinder reads.
 */
package com.zentelin.general;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.NameLayoutType;

import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class ItemViewHolder extends TreeViewBinder.ViewHolder
{
    public TextView tvName;
    public ImageView ivMenu;

    public ItemViewHolder(View rootView)
    {
        super(rootView);
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.ivMenu = rootView.findViewById(R.id.iv_menu);

        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray typedArray = rootView.getContext().obtainStyledAttributes(attrs);
        // Index 0 matches the single requested attribute. If the theme does not resolve it, the
        // default 0 comes back, and setBackgroundResource(0) then leaves the label without a
        // background.
        int backgroundResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        tvName.setBackgroundResource(backgroundResource);
    }

    public static class IconTextItem extends NameLayoutType
    {
        public int icon;

        /**
         * Uses text as both name and display.
         */
        public IconTextItem(int iconRes, String text)
        {
            this.icon = iconRes;
            this.name = text;
            this.display = this.name;
        }

        public IconTextItem(int iconRes, String name, String display)
        {
            this.icon = iconRes;
            this.name = name;
            this.display = display;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_tree;
        }
    }
}
