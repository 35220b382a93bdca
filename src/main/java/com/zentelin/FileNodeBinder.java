/*
 * Binds file tree nodes to list rows. Each row shows the node's FileViewHolder.File display text,
 * its file icon and an optional menu icon. Taps on the name, long presses and menu taps are passed
 * on to listener lists. Rows for nodes in the host FileBrowserView's filteredNodes are hidden
 * instead of bound, and icons are loaded once per resource id and kept in a map.
 */
package com.zentelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.recyclertreeviewlibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class FileNodeBinder extends TreeViewBinder<FileViewHolder> {

    /**
     * Three listener lists; add and remove ignore null, and a listener added twice is called
     * twice.
     */
    private List<ClickListener<FileViewHolder>> menuClickListeners = new ArrayList<ClickListener<FileViewHolder>>();
    private List<ClickListener<FileViewHolder>> clickListeners = new ArrayList<ClickListener<FileViewHolder>>();
    private List<LongClickListener<FileViewHolder>> longClickListeners = new ArrayList<LongClickListener<FileViewHolder>>();
    /**
     * Drawable cache keyed by resource id; entries stay for the lifetime of the binder.
     */
    protected HashMap<Integer, Drawable> dicDrawables = new HashMap<>();
    protected FileBrowserView hostView;

    /**
     * The Context of the first call for an id loads the drawable; every later call for that id
     * returns the same Drawable instance.
     */
    private Drawable getDrawable(Context context, int resId) {
        if (dicDrawables.containsKey(resId))
            return dicDrawables.get(resId);
        else {
            Drawable icon = ContextCompat.getDrawable(context, resId);
            dicDrawables.put(resId, icon);
            return icon;
        }
    }

    public FileNodeBinder(FileBrowserView hostView) {
        super();
        this.hostView = hostView;
    }

    public void addMenuClickListener(ClickListener<FileViewHolder> menuClickListener) {
        if (menuClickListener != null)
            menuClickListeners.add(menuClickListener);
    }

    public void removeMenuClickListener(ClickListener<FileViewHolder> clickListener) {
        if (clickListener != null)
            menuClickListeners.remove(clickListener);
    }

    public void addClickListener(ClickListener<FileViewHolder> clickListener) {
        if (clickListener != null)
            clickListeners.add(clickListener);
    }


    public void removeClickListener(ClickListener<FileViewHolder> clickListener) {
        if (clickListener != null)
            clickListeners.remove(clickListener);
    }

    public void addLongClickListener(LongClickListener<FileViewHolder> longClickListener) {
        if (longClickListener != null)
            longClickListeners.add(longClickListener);
    }


    public void removeLongClickListener(LongClickListener<FileViewHolder> longClickListener) {
        if (longClickListener != null)
            longClickListeners.remove(longClickListener);
    }

    @Override
    public FileViewHolder provideViewHolder(View itemView) {
        return new FileViewHolder(itemView);
    }

    @Override
    public void bindView(final FileViewHolder holder, int position, final TreeNode node) {


        // Filtered nodes get a hidden row and nothing else is bound. Rows are reused, so the
        // VISIBLE call below is needed to show a recycled row again.
        if (hostView.filteredNodes.contains(node)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // getContent must return a FileViewHolder.File, or the cast throws ClassCastException.
        final FileViewHolder.File file = (FileViewHolder.File) node.getContent();

        holder.tvName.setText(file.display);
        ImageView menuIcon = holder.ivMenu;
        TextView fileName = holder.tvName;

        // Resource id 0 means no menu icon: the image is cleared and the listener removed, since a
        // recycled row may still hold the previous node's.
        if (file.menuDrawableResource == 0) {
            menuIcon.setImageResource(0);
            menuIcon.setOnClickListener(null);
        } else {
            menuIcon.setImageResource(file.menuDrawableResource);
            menuIcon.setOnClickListener(view -> {

                for (ClickListener<FileViewHolder> clickListener : menuClickListeners)
                    clickListener.onClick(holder, node);
            });
        }

        fileName.setCompoundDrawablesWithIntrinsicBounds(getDrawable(fileName.getContext(), file.fileDrawableResource), null, null, null);
        // The name's parent must be a ViewGroup; its click handling runs first, then the
        // clickListeners in the order they were added.
        fileName.setOnClickListener(view -> {
            // trigger the parent click (select node)
            ViewGroup clickableParentLayout = (ViewGroup) fileName.getParent();
            clickableParentLayout.performClick();

            for (ClickListener<FileViewHolder> clickListener : clickListeners)
                clickListener.onClick(holder, node);
        });
        // Returns true, so the long press is consumed even when no listener is registered.
        fileName.setOnLongClickListener(view -> {
            for (LongClickListener<FileViewHolder> clickListener : longClickListeners)
                clickListener.onLongClick(holder, node);
            return true;

        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_file;
    }


}
