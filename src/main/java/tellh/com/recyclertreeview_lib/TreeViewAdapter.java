/*
 * Turns a forest of TreeNodes into a flat RecyclerView list. displayNodes holds each root
 * followed, depth first, by the children of every expanded node, and each change to expansion
 * rebuilds that list from the roots and redraws every row. A row's view type is its content's
 * layout id, which picks both the layout to inflate and the binder that makes and fills the
 * holder. Binding also indents the row by its depth, highlights the current folder or a selected
 * file, and wires taps so a listener can claim them before a folder toggles. The filter reads the
 * shown rows and writes the ones to hide into the file browser's filteredNodes list.
 */
package tellh.com.recyclertreeview_lib;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.FileBrowserView;
import com.zentelin.NodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the roots and, under each expanded node, its children as rows; each row is made and bound
 * by the binder whose layout id matches its content's.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Opaque ARGB color (alpha byte FF) for highlighted rows.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFB3E5FC;
    /**
     * Indent per tree level in dp, turned into pixels with the screen density at bind time.
     */
    private static final int INDENT_DP = 20;

    /**
     * Row position equals list index; the list is cleared and refilled by refresh, so outside code
     * sees the new rows through the same object.
     */
    public final List<TreeNode> displayNodes = new ArrayList<>();
    /**
     * Compared by identity when a row is bound, so a new value shows only once the rows are bound
     * again.
     */
    public TreeNode currentFolderNode;

    private final List<TreeNode> roots;
    private final List<? extends TreeViewBinder> viewBinders;
    /**
     * While null, no file row is highlighted.
     */
    private FileBrowserView fileBrowser;
    private OnTreeNodeListener onTreeNodeListener;

    public interface OnTreeNodeListener {
        /**
         * Returns true when the tap is handled here, so the node does not expand or collapse.
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        /**
         * Its result is returned by the long-click listener, so true consumes the press.
         */
        boolean onLongClick(TreeNode node, RecyclerView.ViewHolder holder);

        /**
         * Called after the rows were rebuilt; isExpand is the node's new state.
         */
        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    /**
     * The roots list is kept by reference, so roots added to it later appear at the next refresh;
     * rows are filled here so the item count is right before the first layout.
     */
    public TreeViewAdapter(List<TreeNode> roots, List<? extends TreeViewBinder> viewBinders) {
        this.roots = roots;
        this.viewBinders = viewBinders;
        addDisplayNodes(roots);
    }

    /**
     * Pre-order walk: a node, then its children only when it is expanded. Example: root R expanded
     * with children A (expanded, holding a1) and B gives R, A, a1, B. A collapsed node hides its
     * whole subtree, whatever flags its descendants keep.
     */
    private void addDisplayNodes(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            if (node.isExpand())
                addDisplayNodes(node.getChildList());
        }
    }

    /**
     * Linear search returning the first binder with that layout id, or null when none matches.
     */
    private TreeViewBinder getBinder(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId)
                return binder;
        }
        return null;
    }

    public void setFileBrowser(FileBrowserView fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout id as view type lets RecyclerView reuse a holder only for rows of the
        // same layout.
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id; inflating with attach false leaves attaching to
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return getBinder(viewType).provideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        View itemView = holder.itemView;
        // Example: depth 2 at density 2.0 gives 2 * 20 * 2 = 80 px of start padding; the cast
        // truncates fractions, and relative padding indents from the right in right-to-left
        // layouts.
        float density = itemView.getResources().getDisplayMetrics().density;
        itemView.setPaddingRelative((int) (node.getHeight() * INDENT_DP * density),
                itemView.getPaddingTop(), itemView.getPaddingEnd(), itemView.getPaddingBottom());
        // && binds tighter than ||, so a row is highlighted when it is the current folder, or when
        // a browser is set, the node is a file and its path is selected.
        boolean highlight = node == currentFolderNode || fileBrowser != null && NodeUtils.isFile(node)
                && fileBrowser.pathIsSelected(NodeUtils.getPath(node));
        // Set in both cases because a recycled holder still carries the color of the row it showed
        // before.
        itemView.setBackgroundColor(highlight ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
        // Listeners are replaced on each bind so they capture this node and holder rather than the
        // holder's previous row.
        itemView.setOnClickListener(v -> {
            // A listener returning true stops here: no toggle and no onToggle.
            if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder))
                return;
            // A node without children, an empty folder included, has nothing to show, so the tap
            // ends without onToggle.
            if (node.isLeaf())
                return;
            boolean expand = !node.isExpand();
            if (expand)
                expandNode(node);
            else
                collapseNode(node);
            // Reported after the rebuild, so the listener sees the new rows.
            if (onTreeNodeListener != null)
                onTreeNodeListener.onToggle(expand, holder);
        });
        itemView.setOnLongClickListener(v ->
                onTreeNodeListener != null && onTreeNodeListener.onLongClick(node, holder));
        // Bound after padding, background and listeners are set, so the binder can change them,
        // and before the height line so that line reads the visibility the binder chose.
        getBinder(node.getContent().getLayoutId()).bindView(holder, position, node);
        // A row its binder hides (GONE) would still be given its measured height by the layout.
        itemView.getLayoutParams().height =
                itemView.getVisibility() == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Rebuilds the rows from the tree and redraws them.
     */
    public void refresh() {
        // Cleared first so the walk does not append a second copy of every row.
        displayNodes.clear();
        addDisplayNodes(roots);
        // Redraws all rows at once, without per-item change animations.
        notifyDataSetChanged();
    }

    public void expandNode(TreeNode node) {
        // Only sets the flag and rebuilds; a node under a collapsed ancestor stays hidden.
        node.expand();
        refresh();
    }

    public void collapseNode(TreeNode node) {
        node.collapse();
        refresh();
    }

    /**
     * Collapses the node's expanded siblings.
     */
    public void collapseBrotherNode(TreeNode node) {
        // Roots have no parent, so their siblings are the other roots.
        List<TreeNode> brothers = node.getParent() == null ? roots : node.getParent().getChildList();
        // The node keeps its own state, and the siblings' descendants keep their flags.
        for (TreeNode brother : brothers) {
            if (brother != node)
                brother.collapse();
        }
        // Rebuilds even when no sibling was expanded.
        refresh();
    }

    /**
     * Hides from the file browser every shown row whose display name does not contain the text,
     * ignoring case, but for the roots and the folders above a row that stays.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this on a worker thread; it does nothing, and all the work is done
                // in publishResults, which Filter calls on the main thread.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both sides are lower-cased, so matching ignores case; null and "" keep every row
                // because every string contains "".
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                List<TreeNode> kept = new ArrayList<>();
                // Only shown rows are tested, so the children of a collapsed folder are neither
                // matched nor hidden.
                for (TreeNode node : displayNodes) {
                    if (NodeUtils.getNodeDisplay(node).toLowerCase().contains(text)) {
                        // A match keeps itself and every ancestor up to its root. Example: with
                        // "rep", report.txt under folder a under the root keeps report.txt, a and
                        // the root, while x.png beside it is hidden.
                        for (TreeNode n = node; n != null; n = n.getParent())
                            kept.add(n);
                    }
                }
                // Rebuilt on each call, so rows hidden by an earlier text come back when they
                // match the new one.
                fileBrowser.filteredNodes.clear();
                for (TreeNode node : displayNodes) {
                    // Roots are kept even when nothing matches; kept.contains is a linear scan, so
                    // the cost grows with shown rows times kept rows.
                    if (node.getParent() != null && !kept.contains(node))
                        fileBrowser.filteredNodes.add(node);
                }
                // Rebinding runs the height rule in onBindViewHolder, so rows a binder hides take
                // no space.
                notifyDataSetChanged();
            }
        };
    }
}
