package com.zentelin;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Static file and folder utilities
 */
public class NodeUtils {
    private NodeUtils() { }

    /**
     * Get full path of a file or folder
     */
    public static String getPath(TreeNode node) {
        ArrayList<String> dirNames = new ArrayList<>();
        // Names are collected leaf first, then each ancestor is inserted at the front, giving root
        // to leaf order.
        dirNames.add(getNodeName(node));

        while ((node = node.getParent()) != null)
            dirNames.add(0, getNodeName(node));

        // A root named "/" joins to "//a/b", trimmed here to "/a/b"; other root names are kept as
        // is.
        String path = StringUtils.join(dirNames, '/');
        if (path.startsWith("//"))
            path = path.substring(1);

        return path;
    }

    /**
     * Get name of a file or folder
     */
    public static String getNodeName(TreeNode node) {
        return ((NameLayoutType)node.getContent()).name;
    }

    /**
     * Get display name of a file or folder
     */
    public static String getNodeDisplay(TreeNode node) {
        return ((NameLayoutType)node.getContent()).display;
    }

    /**
     * Check if node is a file
     */
    public static boolean isFile(TreeNode node) {
        return node.getContent() instanceof FileViewHolder.File;
    }

    /**
     * Check if node is a folder
     */
    public static boolean isFolder(TreeNode node) {
        return node.getContent() instanceof FolderViewHolder.Folder;
    }

    /**
     * Matches items of the provided arrays with each other
     */
    public static boolean arraysMatch(String[] a1, String[] a2, boolean ignoreOrder) {
        // Arrays of different length, or a null array, never match.
        if (a1 != null &&
            a2 != null &&
            a1.length == a2.length)
        {
            // Order-free check only tests that each a1 item occurs somewhere in a2, so {"a","a"}
            // matches {"a","b"}.
            if (ignoreOrder) {
                for (int i = 0; i < a1.length; i++) {
                    boolean found = false;
                    for (int j = 0; j < a2.length; j++) {
                        // A null item in a1 throws here; the ordered branch handles nulls.
                        if (a1[i].equals(a2[j])) {
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        return false;
                }
                return true;
            } else {
                for (int i = 0; i < a1.length; i++)
                    if (a1[i] == null && a2[i] != null || a1[i] != null && !a1[i].equals(a2[i]))
                        return false;
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the name of every file and folder in the folder node
     */
    public static String[] getFolderNodeChildNames(TreeNode node) {
        // Files and other content have no children, giving an empty array.
        if (!(node.getContent() instanceof FolderViewHolder.Folder))
            return new String[] { };

        String[] childNames = new String[node.getChildList().size()];
        for (int i = 0; i < childNames.length; i++)
            childNames[i] = getNodeName((TreeNode)node.getChildList().get(i));
        return childNames;
    }

    /**
     * Returns the display name of every file and folder in the folder node
     */
    public static String[] getFolderNodeChildDisplayNames(TreeNode node) {
        if (!(node.getContent() instanceof FolderViewHolder.Folder))
            return new String[] { };

        String[] childNames = new String[node.getChildList().size()];
        for (int i = 0; i < childNames.length; i++)
            childNames[i] = getNodeDisplay((TreeNode)node.getChildList().get(i));
        return childNames;
    }

    /**
     * Returns the path of the folder node, or of the folder containing the file node
     */
    public static String getFileNodeDirectory(TreeNode node) {
        if (node.getContent() instanceof FolderViewHolder.Folder) {
            return getPath(node);
        } else {
            String path = getPath(node);
            // Splitting drops empty segments, so "/a/b.txt" gives "a" and the result has no
            // leading slash, unlike folder paths.
            String[] pathNames = StringUtils.split(path, '/');
            // Drops the file's own name; a file with no parent gives an empty string.
            pathNames = ArrayUtils.remove(pathNames, pathNames.length - 1);
            return StringUtils.join(pathNames, '/');
        }
    }

    /**
     * Checks if the desired name is present in the list of nodes
     */
    public static boolean containsName(List<TreeNode> nodes, String name) {
        for (TreeNode node : nodes) {
            // A null name in a node throws here.
            if (getNodeName(node).equals(name))
                return true;
        }
        return false;
    }

    /**
     * Checks if the desired name is present as a name or display name in the list of nodes
     */
    public static boolean containsNameOrDisplay(List<TreeNode> nodes, String name) {
        for (TreeNode node : nodes) {
            // Comparing from the argument side lets nodes with null name or display through; a
            // null argument throws.
            if (name.equals(getNodeName(node)) || name.equals(getNodeDisplay(node)))
                return true;
        }
        return false;
    }

    /**
     * Checks if the desired display name is present in the list of nodes
     */
    public static boolean containsDisplayName(List<TreeNode> nodes, String name) {
        for (TreeNode node : nodes) {
            // A null display in a node throws here.
            if (getNodeDisplay(node).equals(name))
                return true;
        }
        return false;
    }

    /**
     * Always returns false
     */
    public static boolean containsParentNode(TreeNode startNode, TreeNode desiredNode) {
        return false;
    }
}
