package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree: its content, its children and whether they are shown.
 */
public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    /**
     * Starts false, so a new node's children are not shown until expand() is called.
     */
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    /**
     * The live list of children, in the order they are shown.
     */
    public List<TreeNode> getChildList() {
        return childList;
    }

    public TreeNode addChild(TreeNode node) {
        node.parent = this;
        childList.add(node);
        return this;
    }

    public void removeChild(TreeNode node) {
        childList.remove(node);
    }

    /**
     * A new folder goes first.
     */
    public void prependFolderChild(TreeNode node) {
        node.parent = this;
        childList.add(0, node);
    }

    /**
     * A new file goes before the first child of its own kind (same layout), after the folders.
     */
    public void prependFileChild(TreeNode node) {
        node.parent = this;
        int index = 0;
        // Scans for the first child with the same layout id, or runs to the end. Example: for
        // [folder, folder, file], the new file gets index 2. With no file yet, it goes last.
        while (index < childList.size() &&
                childList.get(index).getContent().getLayoutId() != node.getContent().getLayoutId()) {
            index++;
        }
        childList.add(index, node);
    }

    /**
     * Depth of the node: 0 for a root.
     */
    public int getHeight() {
        // Walks the parent chain on every call. The adapter multiplies this depth into the row's
        // indent.
        return parent == null ? 0 : parent.getHeight() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isLeaf() {
        // An empty folder is a leaf too, so a tap on it never toggles it.
        return childList.isEmpty();
    }

    public void expand() {
        isExpand = true;
    }

    public void collapse() {
        isExpand = false;
    }
}
