/*
 * Builds a two-pane file browser: a RelativeLayout whose tab bar switches between a left and a
 * right FileBrowserView, one shown at a time, plus a button that copies or moves from the shown
 * pane into the other pane's current folder. The button and each pane's extra "copy / move" menu
 * entries all lead to copyButtonClicked. That method asks for copy or move and for overwrite in a
 * dialog, then runs copyOrMove on a new thread while progress is shown through post. The panes
 * live in fields that the listeners read only when they fire. Each pane's file-system-change
 * listener moves the other pane up to the parent folder when a change with no destination hits the
 * folder that other pane shows.
 */
package com.zentelin;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.recyclertreeviewlibrary.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.zentelin.general.ToastCompat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import tellh.com.recyclertreeview_lib.TreeNode;

public class DualPaneFileBrowser extends RelativeLayout {

    private TabLayout tabs;
    private FileBrowserView leftFileBrowser;
    private FileBrowserView rightFileBrowser;

    private MaterialButton copyButton;
    /**
     * Root paths of the two panes; init reads them for the first button label and tab titles, and
     * the pane setters overwrite them.
     */
    private String leftRoot;
    private String rightRoot;

    /**
     * Label texts are read each time a label or menu title is built, so a change only affects what
     * is built afterwards; init has already used copyMoveText by the time the constructor returns.
     */
    public String overwriteText = "Overwrite existing";
    public String selectedText = "selected";
    public String fileOperationsInProgressText = "File operations in progress";
    public String copyMoveText = "Copy / Move to";

    /**
     * Both roots are stored before init, because init reads them for the labels and hands them to
     * the pane setters.
     */
    public DualPaneFileBrowser(Context context, String leftRoot, String rightRoot) {
        super(context);
        this.leftRoot = leftRoot;
        this.rightRoot = rightRoot;
        init();
    }

    /**
     * Order matters here: tabs and copyButton must be looked up before the pane setters run,
     * because their listeners and createFileBrowser use both views; the tab titles are set only
     * after both panes exist.
     */
    private void init() {
        inflate(getContext(), R.layout.dualpanefilebrowser, this);
        tabs = findViewById(R.id.tabWidgetDualPaneFileBrowser);
        copyButton = findViewById(R.id.dualPaneBrowserCopyButton);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the left pane, names the right pane's current folder on the button
                // and puts the icon at the end; tab 1 is the mirror case with the icon at the
                // start. With the right pane at "/sdcard/Music", substringAfterLast keeps "Music"
                // after the prefix.
                if (tab.getPosition() == 0) {
                    findViewById(R.id.dualPaneBrowserLeftContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.dualPaneBrowserRightContainer).setVisibility(View.GONE);
                    // Posted rather than called directly, so the refresh runs on a later pass of
                    // the UI thread's queue, after this listener has returned.
                    post(() -> leftFileBrowser.refreshFolder(leftFileBrowser.getCurrentFolder()));
                    copyButton.setText(copyMoveText + " \uD83D\uDCC1" + StringUtils.substringAfterLast(rightFileBrowser.getCurrentFolder(), "/"));
                    copyButton.setIconGravity(MaterialButton.ICON_GRAVITY_END);

                } else {
                    findViewById(R.id.dualPaneBrowserLeftContainer).setVisibility(View.GONE);
                    findViewById(R.id.dualPaneBrowserRightContainer).setVisibility(View.VISIBLE);
                    post(() -> rightFileBrowser.refreshFolder(rightFileBrowser.getCurrentFolder()));
                    copyButton.setText(copyMoveText + " \uD83D\uDCC1" + StringUtils.substringAfterLast(leftFileBrowser.getCurrentFolder(), "/"));
                    copyButton.setIconGravity(MaterialButton.ICON_GRAVITY_START);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The starting state matches tab 0: the left pane is shown and the button names the right
        // root as the target.
        findViewById(R.id.dualPaneBrowserLeftContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.dualPaneBrowserRightContainer).setVisibility(View.GONE);
        copyButton.setIconGravity(MaterialButton.ICON_GRAVITY_END);
        copyButton.setText(copyMoveText + " \uD83D\uDCC1" + StringUtils.substringAfterLast(rightRoot, "/"));
        setLeftFileBrowser(leftRoot);
        setRightFileBrowser(rightRoot);
        // getTabAt returns null when the layout has fewer than two tabs, so these lines need both
        // tabs declared in the layout.
        tabs.getTabAt(0).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(leftRoot, "/"));
        tabs.getTabAt(1).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(rightRoot, "/"));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab sets the direction: tab 0 copies left to right, any other tab
                // copies right to left.
                copyButtonClicked(tabs.getSelectedTabPosition() == 0 ? leftFileBrowser : rightFileBrowser, tabs.getSelectedTabPosition() == 0 ? rightFileBrowser : leftFileBrowser);
            }
        });
    }

    /**
     * Null selectedPath means the source pane's own selection or clipboard is used; null
     * destination path means the destination pane's current folder.
     */
    public final void copyButtonClicked(FileBrowserView source, FileBrowserView destination) {
        copyButtonClicked(source, destination, null, null);
    }

    /**
     * Both checks return false for a path that does not exist.
     */
    public boolean isFile(String path) {
        return new File(path).isFile();
    }

    public boolean isFolder(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Returns false without touching the disk when the two paths are equal, or when a single file
     * already exists at destPath and overwrite is off. Otherwise it returns true once the work is
     * done, including a folder copy that skipped entries. Failures are thrown as IOException.
     */
    public boolean copyOrMove(String srcPath, String destPath, boolean move, boolean isFolder, boolean overwrite) throws IOException {
        if (srcPath.equals(destPath))
            return false;

        // destPath is the full target folder, not its parent, so callers append the source name
        // first.
        if (isFolder) {
            File srcDir = new File(srcPath);
            File destDir = new File(destPath);

            if (srcDir.getParentFile().getAbsolutePath() == destDir.getParentFile().getAbsolutePath()) {
                FileUtils.moveDirectory(srcDir, destDir);
            } else {
                // Without overwrite, the files that already exist at the destination are skipped;
                // a move leaves them in the source.
                Set<File> skipped = new HashSet<>();
                // The filter is called for each source entry. The entry's path relative to srcDir
                // is resolved under destDir: copying "/a" to "/x/a" checks "/a/b/c.txt" against
                // "/x/a/b/c.txt". Folders always pass, so their contents are still visited.
                FileUtils.copyDirectory(srcDir, destDir, pathname -> {
                    boolean copied = overwrite || pathname.isDirectory()
                            || !new File(destDir, srcDir.toPath().relativize(pathname.toPath()).toString()).exists();
                    if (!copied) skipped.add(pathname);
                    return copied;
                });
                // With nothing skipped, the whole source tree is deleted. Otherwise only files not
                // in skipped are deleted and every source folder stays, since a recursive
                // listFiles with null extensions returns all files but no folders.
                if (move) {
                    if (skipped.isEmpty()) {
                        FileUtils.deleteDirectory(srcDir);
                    } else {
                        for (File copiedFile : FileUtils.listFiles(srcDir, null, true)) {
                            if (!skipped.contains(copiedFile)) copiedFile.delete();
                        }
                    }
                }
            }
        } else {
            File srcFile = new File(srcPath);
            File destFile = new File(destPath);
            // A move goes through Files.move and a copy through FileUtils.copyFile; both replace
            // an existing destFile, which can only reach this point when overwrite is set.
            if (overwrite || !destFile.exists()) {
                if (move)
                    Files.move(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                else
                    FileUtils.copyFile(srcFile, destFile);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the confirm dialog; nothing is copied until the positive button is pressed. A non-null
     * selectedPath is a folder, a single file, or several paths joined by ';'. A non-null
     * selectedDestinationPath overrides the destination pane's current folder.
     */
    public void copyButtonClicked(FileBrowserView source, FileBrowserView destination, String selectedPath, String selectedDestinationPath) {


        // Stops before any dialog when both panes report the same current folder string.
        if (source.getCurrentFolder().equals(destination.getCurrentFolder())) {
            ToastCompat.show(getContext(), "Invalid operation: source path equals destination path.", Toast.LENGTH_LONG);
            return;
        }

        RadioGroup group = new RadioGroup(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox checkBox = new CheckBox(getContext());
        // Overwrite starts checked, so existing files are replaced unless the user unticks it.
        checkBox.setChecked(true);
        checkBox.setText(overwriteText);
        RadioButton radioBtnCopy = new RadioButton(getContext());
        RadioButton radioBtnMove = new RadioButton(getContext());
        radioBtnCopy.setText("Copy");
        radioBtnMove.setText("Move");
        group.addView(radioBtnCopy);
        group.addView(radioBtnMove);
        // Move is preselected only when the source clipboard is visible and in cut mode; otherwise
        // Copy is.
        group.check(source.isClipboardVisible() && source.isClipboardCutMode() ? radioBtnMove.getId() : radioBtnCopy.getId());
        TextView selectedTextView = new TextView(getContext());
        layout.addView(selectedTextView);
        layout.addView(checkBox);
        layout.addView(group);

        // For a folder path this counts its direct entries; a folder that cannot be read counts 0.
        int selectedFilesCount = selectedPath == null ? source.getSelectedFiles().length : isFolder(selectedPath) ? ArrayUtils.getLength(new File(selectedPath).list()) : 1;
        // A single item shows its path, taken from selectedPath or, when no path was given, from
        // getSelectedFile. Any other count shows the count plus selectedText, so five files read
        // "5 selected". A count of 0 shows getInternalClipboard in place of the number.
        if (selectedFilesCount == 1) {
            selectedTextView.setText(selectedPath == null ? source.getSelectedFile() : selectedPath);
        } else {
            selectedTextView.setText((selectedFilesCount == 0 ? source.getInternalClipboard() : selectedFilesCount) + " " + selectedText);
        }

        // setCancelable(false) means only the buttons close the dialog; the neutral button just
        // closes it.
        new AlertDialog.Builder(getContext()).setTitle("To \uD83D\uDCC1" + destination.getCurrentFolder()).setCancelable(false).setView(layout).setNeutralButton(source.cancelText, (dialog, which) -> {
        }).setPositiveButton(source.confirmText, (dialog, which) -> {

            // The choices are read on the UI thread before the worker starts, and captured as
            // effectively final locals.
            boolean copy = radioBtnCopy.isChecked();
            boolean overWriteExisting = checkBox.isChecked();
            // The work runs on a new thread and every view change goes back through post. The
            // one-element arrays let the posted lambdas assign the dialog and the bar, which a
            // lambda cannot do to a local variable.
            new Thread(() -> {
                AlertDialog[] progressDialog = new AlertDialog[]{null};
                ProgressBar[] progressBar = new ProgressBar[]{null};
                try {
                    post(() -> {
                        progressBar[0] = new ProgressBar(getContext());
                        progressBar[0].setMax(100);
                        progressBar[0].setIndeterminate(false);
                        progressDialog[0] = new AlertDialog.Builder(getContext()).setCancelable(false).setTitle(fileOperationsInProgressText).setView(progressBar[0]).show();
                    });
                    // srcPaths stays empty for a folder path, which takes the single-item branch
                    // below. A non-folder path is split on ';', so "/a/x.txt;/a/y.txt" gives two
                    // entries.
                    String[] srcPaths = selectedPath == null ? source.getSelectedFiles() : new File(selectedPath).isDirectory() ? new String[]{} : StringUtils.split(selectedPath, ';');

                    // Single-item branch: either a folder path, or no path with a count of 0, in
                    // which case the source's clipboardNode is copied.
                    if (selectedFilesCount == 0 || selectedPath != null && new File(selectedPath).isDirectory()) {

                        try {
                            post(() -> {
                                // The bar switches to indeterminate, since one item gives no steps
                                // to count.
                                progressBar[0].setIndeterminate(true);
                            });
                            // isFolder holds for a folder path, or, when no path was given, if
                            // NodeUtils.isFolder is true for the source's clipboardNode.
                            boolean isFolder = selectedPath != null && new File(selectedPath).isDirectory() || source.clipboardNode != null && NodeUtils.isFolder(source.clipboardNode);
                            String srcPath = selectedPath == null ? NodeUtils.getPath(source.clipboardNode) : selectedPath;

                            // This branch falls back on the path of the destination's
                            // currentFolderNode, while the multi-item branch uses
                            // getCurrentFolder.
                            String destPath = selectedDestinationPath != null ? selectedDestinationPath : NodeUtils.getPath(destination.currentFolderNode);
                            // Appends the source name, so copying "a" into "/x" targets "/x/a".
                            String dst = destPath + "/" + new File(srcPath).getName();
                            copyOrMove(srcPath, dst, !copy, isFolder, overWriteExisting);

                        } catch (IOException e) {
                            // An IOException is caught here and shown on the UI thread, so it
                            // never reaches the outer catch, and both finally blocks still run.
                            post(() -> ToastCompat.show(getContext(), e.getMessage(), Toast.LENGTH_LONG));

                        } finally {

                            // The destination's node is collapsed and reloaded only if both panes
                            // now show the same folder.
                            if (source.getCurrentFolder().equals(destination.getCurrentFolder())) {
                                post(() -> {
                                    TreeNode folderNode = destination.getNode(destination.getCurrentFolder());
                                    folderNode.collapse();
                                    destination.notifyDataSetChanged();
                                    destination.refreshFolder(destination.getCurrentFolder());
                                });
                            }
                        }
                    } else {
                        // multiple files operations
                        String destinationPath = selectedDestinationPath != null ? selectedDestinationPath : destination.getCurrentFolder();
                        // progress starts at 1, so the bar is updated only when the percentage
                        // rises above its last value. With 3 paths, i = 0, 1, 2 give 33, 66 and
                        // 100, and each is posted. With 300 paths, i = 0 and 1 give 0, i = 2 gives
                        // 1, which is not above 1, and i = 5 gives 2.
                        int progress = 1;
                        for (int i = 0; i < srcPaths.length; i++) {
                            File srcFile = new File(srcPaths[i]);
                            File destFile = new File(destinationPath + "/" + srcFile.getName());
                            // Progress is the percentage of items done.
                            if ((i + 1) * 100 / srcPaths.length > progress) {
                                progress = (i + 1) * 100 / srcPaths.length;
                                // The value is copied into a final local because the posted lambda
                                // runs later, while progress keeps changing.
                                int finalProgress = progress;
                                post(() -> {
                                    progressBar[0].setProgress(finalProgress);
                                });
                            }
                            // Each item's own type decides file or folder handling. A false
                            // return, such as an existing file with overwrite off, is ignored and
                            // the loop goes on; a thrown exception ends the loop and skips the
                            // remaining items.
                            copyOrMove(srcFile.getAbsolutePath(), destFile.getAbsolutePath(), !copy, srcFile.isDirectory(), overWriteExisting);
                        }
                    }
                } catch (Exception e) {
                    ToastCompat.show(getContext(), e.getMessage(), Toast.LENGTH_LONG);

                } finally {
                    // Whatever the outcome, the source clipboard and the copy button are hidden on
                    // the UI thread.
                    post(() -> {
                        source.hideClipboard();
                        copyButton.setVisibility(View.GONE);
                    });
                    // The progress dialog is dismissed 500 ms later, so the bar stays on screen
                    // briefly after the work ends.
                    postDelayed(() -> {
                        progressDialog[0].dismiss();
                    }, 500);
                }
            }).start();

        }).show();
    }

    /**
     * Each pane is a FileBrowserView with fixed flags, FILE_BROWSER_MODE_NONE and the given root.
     * Its clipboard visibility drives the copy button, so either pane's clipboard can show or hide
     * it.
     */
    public FileBrowserView createFileBrowser(String root) {
        FileBrowserView result = new FileBrowserView(getContext(), false, false, true, true,
                FileBrowserView.FILE_BROWSER_MODE_NONE, root, null);
        result.addClipboardVisibilityChangeListener(() -> {
            copyButton.setVisibility(result.isClipboardVisible() ? View.VISIBLE : View.GONE);
        });
        return result;
    }

    /**
     * Builds a new right pane and replaces whatever the right container held. Its listeners keep
     * tab 1's title on the last clicked folder, or on a clicked file's parent, and add a "<-- "
     * menu entry that sends the clicked node's path to copyButtonClicked toward the left pane.
     */
    public void setRightFileBrowser(String root) {
        this.rightRoot = root;
        LinearLayout rightContainer = findViewById(R.id.dualPaneBrowserRightContainer);
        rightFileBrowser = createFileBrowser(root);
        rightFileBrowser.getAdapterWrapper().folderBinder.addClickListener((holder, node) -> {
            tabs.getTabAt(1).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(NodeUtils.getPath(node), "/"));
        });
        // A file click also shows the copy button; a node with no parent uses its own path for the
        // tab title.
        rightFileBrowser.getAdapterWrapper().fileBinder.addClickListener((holder, node) -> {
            TreeNode parent = node.getParent();
            copyButton.setVisibility(View.VISIBLE);
            tabs.getTabAt(1).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(NodeUtils.getPath(parent == null ? node : parent), "/"));

        });

        rightFileBrowser.additionalFolderMenu = new ArrayList<>();
        rightFileBrowser.additionalFileMenu = new ArrayList<>();
        rightFileBrowser.additionalFolderMenu.add("<-- " + copyMoveText);
        rightFileBrowser.additionalFileMenu.add("<-- " + copyMoveText);
        // The title match picks out this entry; any other title returns false.
        rightFileBrowser.additionalFileMenuClickListener.add(new FileBrowserView.OnAdditionalMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item, TreeNode node) {
                if (item.getTitle().equals("<-- " + copyMoveText)) {
                    copyButtonClicked(rightFileBrowser, leftFileBrowser, NodeUtils.getPath(node), null);
                    return true;
                }
                return false;
            }
        });
        rightFileBrowser.additionalFolderMenuClickListener.add(new FileBrowserView.OnAdditionalMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item, TreeNode node) {
                if (item.getTitle().equals("<-- " + copyMoveText)) {
                    copyButtonClicked(rightFileBrowser, leftFileBrowser, NodeUtils.getPath(node), null);
                    return true;
                }
                return false;
            }
        });

        // The handler runs only when the destination is null or empty. If the left pane shows the
        // affected folder, it moves to the parent.
        rightFileBrowser.addFileSystemChangeListener((folder, destination, fileSystemChange) -> {
            if (!(destination == null || destination.equals(""))) {
                return;
            }
            // The left pane must have a node for folder, and that node a parent. currentFolderNode
            // becomes the parent, which is collapsed if expanded and then opened through
            // onFolderClick with a null holder.
            if (leftFileBrowser.getCurrentFolder().equals(folder)) {
                TreeNode node = leftFileBrowser.getNode(folder);
                leftFileBrowser.currentFolderNode = node.getParent();
                TreeNode parent = node.getParent();
                if (parent.isExpand()) leftFileBrowser.collapseNode(parent);
                leftFileBrowser.onFolderClick(null, parent);
            }
        });

        setFileBrowser(rightContainer, rightFileBrowser);

    }

    /**
     * Mirror of setRightFileBrowser for tab 0: the "-->" entry sends the clicked node's path
     * toward the right pane.
     */
    public void setLeftFileBrowser(String root) {
        this.leftRoot = root;
        LinearLayout leftContainer = findViewById(R.id.dualPaneBrowserLeftContainer);
        leftFileBrowser = createFileBrowser(root);
        leftFileBrowser.getAdapterWrapper().folderBinder.addClickListener((holder, node) -> {
            tabs.getTabAt(0).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(NodeUtils.getPath(node), "/"));
        });
        leftFileBrowser.getAdapterWrapper().fileBinder.addClickListener((holder, node) -> {
            TreeNode parent = node.getParent();
            copyButton.setVisibility(View.VISIBLE);
            tabs.getTabAt(0).setText("\uD83D\uDCC1" + StringUtils.substringAfterLast(NodeUtils.getPath(parent == null ? node : parent), "/"));
        });

        // Both panes fill additionalFileMenu and additionalFolderMenu.
        leftFileBrowser.additionalFileMenu = new ArrayList<>();
        leftFileBrowser.additionalFolderMenu = new ArrayList<>();
        leftFileBrowser.additionalFileMenu.add(copyMoveText + " -->");
        leftFileBrowser.additionalFolderMenu.add(copyMoveText + " -->");
        leftFileBrowser.additionalFolderMenuClickListener.add(new FileBrowserView.OnAdditionalMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item, TreeNode node) {
                if (item.getTitle().equals(copyMoveText + " -->")) {
                    copyButtonClicked(leftFileBrowser, rightFileBrowser, NodeUtils.getPath(node), null);
                    return true;
                }
                return false;
            }
        });
        leftFileBrowser.additionalFileMenuClickListener.add(new FileBrowserView.OnAdditionalMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item, TreeNode node) {
                if (item.getTitle().equals(copyMoveText + " -->")) {
                    copyButtonClicked(leftFileBrowser, rightFileBrowser, NodeUtils.getPath(node), null);
                    return true;
                }
                return false;
            }
        });
        // Same rule as the right pane's handler, applied the other way: a change with a null or
        // empty destination in the folder the right pane shows moves the right pane up to the
        // parent.
        leftFileBrowser.addFileSystemChangeListener((folder, destination, fileSystemChange) -> {
            if ((destination == null || destination.equals(""))) {
                if (rightFileBrowser.getCurrentFolder().equals(folder)) {
                    TreeNode node = rightFileBrowser.getNode(folder);
                    rightFileBrowser.currentFolderNode = node.getParent();
                    TreeNode parent = node.getParent();
                    if (parent.isExpand()) rightFileBrowser.collapseNode(parent);
                    rightFileBrowser.onFolderClick(null, parent);
                }
            }
        });

        setFileBrowser(leftContainer, leftFileBrowser);

    }

    public FileBrowserView getLeftFileBrowser() {
        return leftFileBrowser;
    }

    public FileBrowserView getRightFileBrowser() {
        return rightFileBrowser;
    }

    /**
     * The container is cleared first, so calling a setter again replaces the old pane instead of
     * stacking a second one.
     */
    public void setFileBrowser(LinearLayout container, FileBrowserView fileBrowser) {
        container.removeAllViews();
        container.addView(fileBrowser);
    }


}
