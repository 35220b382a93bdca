/*
 * Turns each tree node's IconTextItem content into a row. bindView sets the label text and a
 * left-side icon taken from a per-binder drawable cache, then installs fresh click, long-click and
 * menu handlers on the recycled views. Each handler walks its listener list in registration order
 * and passes the holder and node, so listeners added or removed after binding still take effect on
 * the next event.
 */
package com.zentelin.general;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.ClickListener;
import com.zentelin.LongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Binds tree nodes whose content is an ItemViewHolder.IconTextItem to rows of R.layout.item_tree,
 * and fans row clicks, long clicks and menu clicks out to registered listeners.
 */
public class ItemNodeBinder extends TreeViewBinder<ItemViewHolder> {

    /**
     * The three listener lists are independent. Duplicates are kept and each copy is called, and
     * removal drops only the first equal entry.
     */
    private List<ClickListener<ItemViewHolder>> menuClickListeners = new ArrayList<ClickListener<ItemViewHolder>>();
    private List<ClickListener<ItemViewHolder>> clickListeners = new ArrayList<ClickListener<ItemViewHolder>>();
    private List<LongClickListener<ItemViewHolder>> longClickListeners = new ArrayList<LongClickListener<ItemViewHolder>>();

    /**
     * Drawables are keyed by resource id and shared by every row this binder binds, so rows with
     * the same icon id show the same Drawable instance.
     */
    protected HashMap<Integer, Drawable> dicDrawables = new HashMap<Integer, Drawable>();

    public ItemNodeBinder() {

    }

    /**
     * Checks dicDrawables first. On a miss it loads through ContextCompat and stores the result,
     * even a null one, so each id is resolved once, with the first context that asks for it.
     */
    private Drawable getDrawable(Context context, int id)
    {
        if(dicDrawables.containsKey(id))
        {
            return dicDrawables.get(id);
        }
        else
        {
            Drawable outDrawable = ContextCompat.getDrawable(context, id);
            dicDrawables.put(id, outDrawable);
            return outDrawable;
        }
    }

    public void addMenuClickListener(ClickListener<ItemViewHolder> menuClickListener)
    {
        // Null listeners are ignored here and in every add and remove method below, so the lists
        // never hold null.
        if(menuClickListener == null) { return; }
        menuClickListeners.add(menuClickListener);
    }
    public void removeMenuClickListener(ClickListener<ItemViewHolder> menuClickListener)
    {
        if(menuClickListener == null) { return; }
        menuClickListeners.remove(menuClickListener);
    }

    public void addClickListener(ClickListener<ItemViewHolder> clickListener)
    {
        if(clickListener == null) { return; }
        clickListeners.add(clickListener);
    }
    public void removeClickListener(ClickListener<ItemViewHolder> clickListener)
    {
        if(clickListener == null) { return; }
        clickListeners.remove(clickListener);
    }
    public void addLongClickListener(LongClickListener<ItemViewHolder> longClickListener)
    {
        if(longClickListener == null) { return; }
        longClickListeners.add(longClickListener);
    }
    public void removeLongClickListener(LongClickListener<ItemViewHolder> longClickListener)
    {
        if(longClickListener == null) { return; }
        longClickListeners.remove(longClickListener);
    }

    @Override
    public ItemViewHolder provideViewHolder(View itemView)
    {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void bindView(final ItemViewHolder holder, int position, final TreeNode node) {
        // Assumes every node given to this binder carries an IconTextItem; any other content fails
        // here with a ClassCastException.
        final ItemViewHolder.IconTextItem content = (ItemViewHolder.IconTextItem) node.getContent();
        holder.tvName.setText(content.display);
        final TextView tvNameInner = holder.tvName;
        tvNameInner.setCompoundDrawablesWithIntrinsicBounds(getDrawable(tvNameInner.getContext(), content.icon), null, null, null);

        tvNameInner.setOnClickListener(v -> {
            ((ViewGroup)tvNameInner.getParent()).performClick();

            for(ClickListener<ItemViewHolder> clickListener : clickListeners)
            {
                clickListener.onClick(holder, node);
            }
        });

        holder.ivMenu.setOnClickListener(v -> {
            for(ClickListener<ItemViewHolder> menuClickListener : menuClickListeners)
            {
                menuClickListener.onClick(holder, node);
            }
        });

        tvNameInner.setOnLongClickListener(v -> {
            for(LongClickListener<ItemViewHolder> longClickListener : longClickListeners)
            {
                longClickListener.onLongClick(holder, node);
            }
            // Returning true consumes the long press, so the label's ordinary click handler does
            // not also fire.
            return true;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree;
    }

}
