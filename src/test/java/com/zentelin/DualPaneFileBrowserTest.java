/*
 * Tests of DualPaneFileBrowser, which shows two FileBrowserViews under two tabs, one pane at a
 * time. The tab labels and the copy button name the folders the panes show; the button sends the
 * clipboard or the selection from the visible pane into the other pane's folder through a dialog
 * offering copy or move, with or without overwriting. Item menus send one entry across, and
 * deleting a folder that the other pane shows moves that pane to the parent. Each test starts both
 * panes on folders under root.
 */
package com.zentelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.example.recyclertreeviewlibrary.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DualPaneFileBrowserTest extends BrowserTestBase {

    private DualPaneFileBrowser panes(String left, String right) {
        // Both panes start on folders under root.
        return show(new DualPaneFileBrowser(activity, root + "/" + left, root + "/" + right));
    }

    /**
     * Answers the copy/move dialog: move or copy, with "Overwrite existing" ticked or not.
     */
    private void copyOrMove(boolean move, boolean overwrite) {
        View form = dialog().getWindow().getDecorView();
        // The first radio button is copy and the second move; the only checkbox is "Overwrite
        // existing".
        find(form, RadioButton.class).get(move ? 1 : 0).setChecked(true);
        find(form, CheckBox.class).get(0).setChecked(overwrite);
        answer(null, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void tabsSwitchPanesAndNameTheFolders() throws Exception {
        make("left/", "left/sub/", "right/");
        DualPaneFileBrowser view = panes("left", "right");
        TabLayout tabs = view.findViewById(R.id.tabWidgetDualPaneFileBrowser);
        MaterialButton copy = view.findViewById(R.id.dualPaneBrowserCopyButton);
        // A tab shows the same prefix followed by the folder's name, not its full path.
        assertEquals("\uD83D\uDCC1left", tabs.getTabAt(0).getText().toString());
        assertEquals("\uD83D\uDCC1right", tabs.getTabAt(1).getText().toString());
        // The button names the destination, the folder of the pane not shown.
        assertEquals(view.copyMoveText + " \uD83D\uDCC1right", copy.getText().toString());
        // Tapping a folder in the left pane makes it that pane's current folder, and its tab
        // follows.
        tap(view.getLeftFileBrowser().getRecyclerView(), "sub");
        assertEquals("\uD83D\uDCC1sub", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        settle();
        // Only the selected tab's pane container is visible.
        assertEquals(View.GONE, view.findViewById(R.id.dualPaneBrowserLeftContainer).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.dualPaneBrowserRightContainer).getVisibility());
        // With the right tab selected, the destination becomes the left pane's current folder,
        // sub.
        assertEquals(view.copyMoveText + " \uD83D\uDCC1sub", copy.getText().toString());
        // The empty right folder shows only its root row, which carries the full path.
        assertEquals(Arrays.asList(root + "/right"), rows(view.getRightFileBrowser().getRecyclerView()));
    }

    @Test
    public void copyButtonCopiesOrMovesTheClipboardOrTheSelectionToTheOtherPane() throws Exception {
        make("left/", "left/a.txt", "left/b.txt", "left/c.txt", "right/");
        DualPaneFileBrowser view = panes("left", "right");
        View copy = view.findViewById(R.id.dualPaneBrowserCopyButton);
        // Hidden while there is neither a clipboard entry nor a selection.
        assertEquals(View.GONE, copy.getVisibility());
        choose(menu(view.getLeftFileBrowser().getRecyclerView(), "c.txt"), "Copy to clipboard");
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        settle();
        // A copy keeps the source, and the button hides again once the clipboard is used.
        copyOrMove(false, true);
        assertTrue(exists("right/c.txt") && exists("left/c.txt"));
        assertEquals(View.GONE, copy.getVisibility());
        // Tapping a file selects it, which shows the button again.
        tap(view.getLeftFileBrowser().getRecyclerView(), "a.txt");
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        settle();
        copyOrMove(false, true);
        assertTrue(exists("right/a.txt") && exists("left/a.txt"));
        // a.txt stays selected after its copy, so moving now takes both a.txt and b.txt out of
        // left.
        tap(view.getLeftFileBrowser().getRecyclerView(), "b.txt");
        copy.performClick();
        settle();
        copyOrMove(true, true);
        assertTrue(exists("right/b.txt") && exists("right/a.txt"));
        assertFalse(exists("left/b.txt") || exists("left/a.txt"));
    }

    @Test
    public void copyWithoutOverwriteKeepsExistingFilesAndSameFolderIsRefused() throws Exception {
        // box exists on both sides; right's same.txt is empty, while left's gets the text "left"
        // below.
        make("left/", "left/box/", "left/box/new.txt", "left/box/same.txt", "right/", "right/box/", "right/box/same.txt");
        Files.write(new File(root, "left/box/same.txt").toPath(), "left".getBytes());
        DualPaneFileBrowser view = panes("left", "right");
        // The "-->" entry of a left row sends that folder to the right pane.
        choose(menu(view.getLeftFileBrowser().getRecyclerView(), "box"), view.copyMoveText + " -->");
        // Move without overwrite: new.txt moves, right's empty same.txt stays empty, and left's
        // same.txt keeps its data, so a file that was not placed is not deleted.
        copyOrMove(true, false);
        assertTrue(exists("right/box/new.txt"));
        assertEquals(0, new File(root, "right/box/same.txt").length());
        assertFalse(exists("left/box/new.txt"));
        assertEquals("left", new String(Files.readAllBytes(new File(root, "left/box/same.txt").toPath())));

        // Both panes now show the same folder.
        view.setRightFileBrowser(root + "/left");
        settle();
        // Cleared so a null latest dialog proves no dialog opened.
        ShadowDialog.reset();
        view.findViewById(R.id.dualPaneBrowserCopyButton).performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid operation"));
    }

    @Test
    public void aFolderGoesInsideADestinationOfTheSameName() throws Exception {
        make("left/", "left/box/", "left/box/a.txt", "right/", "right/box/");
        DualPaneFileBrowser view = panes("left", "right");
        TabLayout tabs = view.findViewById(R.id.tabWidgetDualPaneFileBrowser);
        tabs.getTabAt(1).select();
        settle();
        // Makes right/box the right pane's current folder, the destination.
        tap(view.getRightFileBrowser().getRecyclerView(), "box");
        tabs.getTabAt(0).select();
        settle();
        choose(menu(view.getLeftFileBrowser().getRecyclerView(), "box"), view.copyMoveText + " -->");
        copyOrMove(false, true);
        // The folder lands inside the same-named destination as right/box/box instead of merging
        // into it.
        assertTrue(exists("right/box/box/a.txt"));
        assertFalse(exists("right/box/a.txt"));
    }

    @Test
    public void eachItemMenuSendsItToTheOtherPane() throws Exception {
        make("left/", "left/a.txt", "right/", "right/b.txt");
        DualPaneFileBrowser view = panes("left", "right");
        // Left rows offer "-->" and right rows "<--", each naming the other pane.
        choose(menu(view.getLeftFileBrowser().getRecyclerView(), "a.txt"), view.copyMoveText + " -->");
        copyOrMove(false, true);
        assertTrue(exists("right/a.txt"));
        ((TabLayout) view.findViewById(R.id.tabWidgetDualPaneFileBrowser)).getTabAt(1).select();
        settle();
        choose(menu(view.getRightFileBrowser().getRecyclerView(), "b.txt"), "<-- " + view.copyMoveText);
        copyOrMove(false, true);
        assertTrue(exists("left/b.txt"));
    }

    @Test
    public void deletingTheFolderThatTheOtherPaneShowsSendsItToTheParent() throws Exception {
        make("both/", "both/gone/", "both/gone/in.txt", "both/stay/");
        // Both panes start on the same folder.
        DualPaneFileBrowser view = panes("both", "both");
        FileBrowserView right = view.getRightFileBrowser();
        TabLayout tabs = view.findViewById(R.id.tabWidgetDualPaneFileBrowser);
        tabs.getTabAt(1).select();
        settle();
        tap(right.getRecyclerView(), "gone");
        tabs.getTabAt(0).select();
        settle();
        // The right pane now shows the folder about to be deleted from the left pane.
        assertEquals(root + "/both/gone", right.getCurrentFolder());
        choose(menu(view.getLeftFileBrowser().getRecyclerView(), "gone"), "Delete folder");
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(exists("both/gone"));
        // The right pane falls back to the deleted folder's parent.
        assertEquals(root + "/both", right.getCurrentFolder());
        tabs.getTabAt(1).select();
        settle();
        // The root row shows the full path, followed by the one folder left.
        assertEquals(Arrays.asList(root + "/both", "stay"), rows(right.getRecyclerView()));
    }
}
