/*
 * Binds folder nodes of the tree to rows, filling FolderViewHolder views from the node's Folder
 * content and passing taps on to registered listeners. Listeners live in three lists filled
 * through the add and remove methods, which ignore null. Each event calls every listener in the
 * order it was added, passing the holder and the node. Folder icons are cached by resource id.
 * bindView checks the host view's filteredNodes to hide rows, so the host must update that
 * collection before rebinding.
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

/**
 * Binds the folder nodes of the tree view
 */
public class FolderNodeBinder extends TreeViewBinder<FolderViewHolder> {
    private List<ClickListener<FolderViewHolder>> menuClickListeners = new ArrayList<>();
    private List<ClickListener<FolderViewHolder>> clickListeners = new ArrayList<>();
    private List<LongClickListener<FolderViewHolder>> longClickListeners = new ArrayList<>();
    /**
     * Cache of loaded drawables keyed by resource id, shared by every row this binder draws, so
     * each icon is loaded only once.
     */
    protected HashMap<Integer, Drawable> dicDrawables = new HashMap<>();
    protected FileBrowserView hostView;

    public FolderNodeBinder(FileBrowserView hostView) {
        this.hostView = hostView;
    }

    /**
     * Returns the cached drawable for drawableId, loading it with ContextCompat on the first
     * request. Later hits reuse that drawable whatever context is passed.
     */
    private Drawable getDrawable(Context context, int drawableId) {
        if (dicDrawables.containsKey(drawableId))
            return dicDrawables.get(drawableId);

        Drawable drawable = ContextCompat.getDrawable(context,drawableId);
        dicDrawables.put(drawableId, drawable);
        return drawable;
    }

    /**
     * Whenever the menu is clicked for a folder
     */
    public void addMenuClickListener(ClickListener<FolderViewHolder> listener) {
        if (listener != null) menuClickListeners.add(listener);
    }

    /**
     * Whenever the menu is clicked for a folder
     */
    public void removeMenuClickListener(ClickListener<FolderViewHolder> listener) {
        if (listener != null) menuClickListeners.remove(listener);
    }

    /**
     * Whenever a folder is clicked
     */
    public void addClickListener(ClickListener<FolderViewHolder> listener) {
        if (listener != null) clickListeners.add(listener);
    }

    /**
     * Whenever a folder is clicked
     */
    public void removeClickListener(ClickListener<FolderViewHolder> listener) {
        if (listener != null) clickListeners.remove(listener);
    }

    /**
     * Whenever a folder is long clicked
     */
    public void addLongClickListener(LongClickListener<FolderViewHolder> listener) {
        if (listener != null) longClickListeners.add(listener);
    }

    /**
     * Whenever a folder is long clicked
     */
    public void removeLongClickListener(LongClickListener<FolderViewHolder> listener) {
        if (listener != null) longClickListeners.remove(listener);
    }

    @Override
    public FolderViewHolder provideViewHolder(View itemView) {
        return new FolderViewHolder(itemView);
    }

    @Override
    public void bindView(final FolderViewHolder holder, final int position, final TreeNode node) {
        // Rows whose node is in the host's filteredNodes are collapsed with GONE and skip the rest
        // of the binding.
        if (hostView.filteredNodes.contains(node)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset because holders are reused; without this, a row hidden for a
        // filtered node would stay hidden for the next node bound to it.
        holder.itemView.setVisibility(View.VISIBLE);

        FolderViewHolder.Folder dir = (FolderViewHolder.Folder)node.getContent();
        holder.tvName.setText(dir.display);
        holder.ivArrow.setImageResource(R.drawable.abc_ic_arrow_drop_right_black_24dp);
        // The arrow turns 90 degrees when the node is expanded and stays at 0 when it is
        // collapsed.
        holder.ivArrow.setRotation(node.isExpand() ? 90F : 0F);
        // Leaves use INVISIBLE rather than GONE, so the arrow keeps its space in the row.
        holder.ivArrow.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);

        ImageView ivMenu = holder.ivMenu;
        TextView tvName = holder.tvName;
        // The menu icon and its click forwarding appear only when the folder has a nonzero
        // menuDrawableResource.
        if (dir.menuDrawableResource != 0) {
            ivMenu.setImageResource(dir.menuDrawableResource);
            ivMenu.setOnClickListener(view -> {
               for (ClickListener<FolderViewHolder> listener : menuClickListeners)
                   listener.onClick(holder, node);
            });
        } else {
            // Clearing the image and the listener keeps a reused holder from showing the previous
            // folder's menu.
            ivMenu.setImageResource(0);
            ivMenu.setOnClickListener(null);
        }
        // Draws the folder icon at its intrinsic size to the left of the name, taking it from the
        // cache.
        tvName.setCompoundDrawablesWithIntrinsicBounds(getDrawable(tvName.getContext(), dir.folderDrawableResource), null, null, null);
        tvName.setOnClickListener(view -> {
            // Let the row handle the click so the node expands or collapses
            ((ViewGroup) tvName.getParent()).performClick();
            // Rotation is read again after performClick, so the arrow shows the expand state that
            // the row click just produced.
            holder.ivArrow.setRotation(node.isExpand() ? 90F : 0F);

            for (ClickListener<FolderViewHolder> listener : clickListeners)
                listener.onClick(holder, node);
        });
        tvName.setOnLongClickListener(view -> {
            for (LongClickListener<FolderViewHolder> listener : longClickListeners)
                listener.onLongClick(holder, node);
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dir;
    }
}
