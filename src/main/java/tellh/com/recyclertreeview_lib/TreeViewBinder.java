package tellh.com.recyclertreeview_lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds the rows whose content has the same layout id as this binder.
 */
public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItemType {

    /**
     * Receives a freshly inflated view of this binder's layout.
     */
    public abstract VH provideViewHolder(View itemView);

    /**
     * position is the row's index in displayNodes. Called on every rebind of a recycled holder, so
     * each state touched must be set every time.
     */
    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
