/*
 * Robolectric tests of FileBrowserView against real files: listing order and filters, opening down
 * to a folder, the text filter, the selection modes and their result callbacks, saving with a
 * default extension and an overwrite prompt, the new file and new folder dialogs, rename, delete,
 * refresh, clipboard copy and move, and extra menu entries. The expected rows read top to bottom:
 * the root row showing the full path, then folders, then files, each group newest first by the
 * times make sets, with an open folder's contents right under it.
 */
package com.zentelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FileBrowserViewTest extends BrowserTestBase {

    private FileBrowserView browser(boolean foldersOnly, int mode, String goToDir) {
        // Only foldersOnly, the mode and the folder to open vary; the other flags stay fixed
        // across these tests.
        return show(new FileBrowserView(activity, foldersOnly, false, true, true, mode, root, goToDir));
    }

    @Test
    public void rootOpensByItselfAndFolderTapsExpandAndCollapse() throws Exception {
        make("a/", "a/in.txt", "b/", "old.txt", "new.txt");
        RecyclerView list = browser(false, FileBrowserView.FILE_BROWSER_MODE_NONE, null).getRecyclerView();
        // make gives b a later time than a and new.txt a later one than old.txt, so folders come
        // first as b, a and files as new.txt, old.txt.
        assertEquals(Arrays.asList(root, "b", "a", "new.txt", "old.txt"), rows(list));
        // The first tap on a folder shows its contents and the second hides them again.
        tap(list, "a");
        assertEquals(Arrays.asList(root, "b", "a", "in.txt", "new.txt", "old.txt"), rows(list));
        tap(list, "a");
        assertEquals(Arrays.asList(root, "b", "a", "new.txt", "old.txt"), rows(list));
    }

    @Test
    public void listingKeepsToFoldersOnlyHiddenAndWhitelists() throws Exception {
        make("a/", "a/sub/", "a/in.txt", ".cache/", "photo.jpg", "notes.txt", ".profile");
        RecyclerView list = browser(true, FileBrowserView.FILE_BROWSER_MODE_NONE, null).getRecyclerView();
        // With foldersOnly set, every file is left out, and with the second flag false so is
        // .cache.
        assertEquals(Arrays.asList(root, "a"), rows(list));
        tap(list, "a");
        assertEquals(Arrays.asList(root, "a", "sub"), rows(list));
        tap(list, "a");
        assertEquals(Arrays.asList(root, "a"), rows(list));
        FileBrowserView view = new FileBrowserView(activity, false, true, true, true, 0, null, null);
        // With an extension and a path whitelisted, only notes.txt and photo.jpg are listed,
        // without folders or .profile.
        view.whiteListedExtensions.add("txt");
        view.whitelistedPaths.add("photo.jpg");
        // setSettings reloads the listing for root, which the constructor left null.
        view.setSettings(false, true, true, FileBrowserView.FILE_BROWSER_MODE_NONE, root);
        assertEquals(Arrays.asList(root, "notes.txt", "photo.jpg"), rows(show(view).getRecyclerView()));
        view.whitelistedPaths.clear();
        view.setSettings(false, true, true, FileBrowserView.FILE_BROWSER_MODE_NONE, root);
        settle();
        // With the path list emptied, every entry is listed again, hidden ones included, though
        // "txt" stays whitelisted.
        assertEquals(Arrays.asList(root, ".cache", "a", ".profile", "notes.txt", "photo.jpg"),
                rows(view.getRecyclerView()));
    }

    @Test
    public void goToDirOpensEachFolderDownToIt() throws Exception {
        make("music/", "music/tune/", "music/tune/song.mp3", "other/");
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_NONE, root + "/music/tune");
        // Each folder down to the target is opened, and the target becomes the current folder.
        assertEquals(Arrays.asList(root, "other", "music", "tune", "song.mp3"), rows(view.getRecyclerView()));
        assertEquals(root + "/music/tune", view.getCurrentFolder());
    }

    @Test
    public void filterHidesRowsWithoutTheText() throws Exception {
        make("a/", "a/report.txt", "a/x.png", "b/", "c.txt");
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_NONE, null);
        tap(view.getRecyclerView(), "a");
        // "REP" matches report.txt regardless of case; a and the root stay as its ancestors, while
        // b, x.png and c.txt hide.
        view.filter("REP");
        settle();
        RecyclerView list = view.getRecyclerView();
        assertEquals(Arrays.asList(root, "a", "report.txt"), rows(list));
        // Adjacent rows touch, so hidden rows take no height and leave no gaps.
        assertEquals(row(list, root).getBottom(), row(list, "a").getTop());
        assertEquals(row(list, "a").getBottom(), row(list, "report.txt").getTop());
        view.filter("");
        settle();
        // An empty text shows every row again, with a still open.
        assertEquals(Arrays.asList(root, "b", "a", "x.png", "report.txt", "c.txt"), rows(list));
        // Equal heights show no row kept the zero height it had while hidden.
        assertEquals(row(list, "a").getHeight(), row(list, "b").getHeight());
        assertEquals(row(list, "report.txt").getHeight(), row(list, "x.png").getHeight());
    }

    @Test
    public void openFileModeReportsTheLastTappedFile() throws Exception {
        make("a.txt", "b.txt");
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_OPENFILE, null);
        List<Integer> results = new ArrayList<>();
        view.addOnSelectedListener(results::add);
        View open = view.findViewById(R.id.btnSelectFm);
        // Disabled until a file has been tapped.
        assertFalse(open.isEnabled());
        tap(view.getRecyclerView(), "a.txt");
        tap(view.getRecyclerView(), "b.txt");
        open.performClick();
        // One press gives one RESULT_OK, and only the last tapped file counts.
        assertEquals(Arrays.asList(FileBrowserView.RESULT_OK), results);
        assertEquals(root + "/b.txt", view.getSelectedFile());
    }

    @Test
    public void openMultiFileModeTogglesFilesAndSelectsAllInFolder() throws Exception {
        make("a.txt", "b.txt", "sub/", "sub/c.txt");
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_OPENMULTIFILE, null);
        RecyclerView list = view.getRecyclerView();
        tap(list, "a.txt");
        tap(list, "b.txt");
        tap(list, "a.txt");
        // Taps toggle: a, b, a leaves only b selected.
        assertEquals(Arrays.asList(root + "/b.txt"), Arrays.asList(view.getSelectedFiles()));
        List<Integer> results = new ArrayList<>();
        view.addOnSelectedListener(results::add);
        // Selecting all from the root's menu also takes sub/c.txt, whose folder was never opened,
        // and reports RESULT_OK right away.
        choose(menu(list, root), view.selectAllFilesInDirText);
        assertEquals(Arrays.asList(FileBrowserView.RESULT_OK), results);
        List<String> all = Arrays.asList(view.getSelectedFiles());
        // Sorted because the order of the selection is not checked.
        all.sort(null);
        assertEquals(Arrays.asList(root + "/a.txt", root + "/b.txt", root + "/sub/c.txt"), all);
    }

    @Test
    public void openFolderModeReportsTheTappedFolder() throws Exception {
        make("a/", "b/");
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_OPENFOLDER, null);
        List<Integer> results = new ArrayList<>();
        view.addOnSelectedListener(results::add);
        tap(view.getRecyclerView(), "a");
        view.findViewById(R.id.btnSelectFm).performClick();
        assertEquals(Arrays.asList(FileBrowserView.RESULT_OK), results);
        // The tapped folder becomes the reported path.
        assertEquals(root + "/a", view.getLastSelectedPath());
    }

    @Test
    public void saveModeAddsTheDefaultExtensionAndAsksBeforeOverwriting() throws Exception {
        FileBrowserView view = new FileBrowserView(activity, false, false, true, true,
                FileBrowserView.FILE_BROWSER_MODE_SAVEFILE, root, null);
        // Set before show.
        view.defaultFileExtensionIfNoneIsSpecified = ".txt";
        show(view);
        List<Integer> results = new ArrayList<>();
        view.addOnSelectedListener(results::add);
        View save = view.findViewById(R.id.btnSelectFm);
        ((EditText) view.findViewById(R.id.lblSelectedFm)).setText("doc");
        // "doc" has no extension, so it is saved as an empty doc.txt, listed and reported.
        save.performClick();
        settle();
        assertTrue(exists("doc.txt"));
        assertEquals(Arrays.asList(root, "doc.txt"), rows(view.getRecyclerView()));
        assertEquals(Arrays.asList(FileBrowserView.RESULT_OK), results);
        // Gives the file data so the overwrite can be seen as a length of 0.
        new java.io.FileWriter(root + "/doc.txt").append("old").close();
        save.performClick();
        settle();
        // Saving over an existing file asks first; confirming empties it and reports a second
        // RESULT_OK.
        assertEquals(view.overwriteFileText,
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, new java.io.File(root, "doc.txt").length());
        assertEquals(Arrays.asList(FileBrowserView.RESULT_OK, FileBrowserView.RESULT_OK), results);
        // After tapping a file, the typed name wins and still gets the default extension.
        tap(view.getRecyclerView(), "doc.txt");
        ((EditText) view.findViewById(R.id.lblSelectedFm)).setText("other");
        save.performClick();
        settle();
        assertEquals(root + "/other.txt", view.getSelectedFile());
        make(".hidden.txt");
        ((EditText) view.findViewById(R.id.lblSelectedFm)).setText(".hidden.txt");
        save.performClick();
        settle();
        // Saving as the existing .hidden.txt adds no result, so the count stays at three from doc,
        // its overwrite and other.
        assertEquals(3, results.size());
    }

    private FileBrowserView browser() {
        return browser(false, FileBrowserView.FILE_BROWSER_MODE_NONE, null);
    }

    @Test
    public void newFolderAndNewFileOfACustomType() throws Exception {
        make("old/");
        FileBrowserView view = new FileBrowserView(activity, false, false, true, true, 0, root, null);
        List<String> created = new ArrayList<>();
        TextView fields = new TextView(activity);
        view.newFileTextAndExtensionsCollection.add(new FileCreationInfo("Text", ".txt", false, null, null));
        // Markdown is pre-checked and brings its own fields and a callback; Text has neither.
        view.newFileTextAndExtensionsCollection.add(new FileCreationInfo("Markdown", ".md", true, fields, created::add));
        RecyclerView list = show(view).getRecyclerView();
        // New folder and new file are offered on the root row's menu.
        choose(menu(list, root), view.newFolderText);
        answer("fresh", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new java.io.File(root, "fresh").isDirectory());
        choose(menu(list, root), view.newFileText);
        // The radios follow the order of the types; the pre-checked Markdown has its fields
        // attached while the dialog is open.
        List<RadioButton> radios = find(dialog().getWindow().getDecorView(), RadioButton.class);
        assertEquals("Markdown", radios.get(1).getText().toString());
        assertTrue(radios.get(1).isChecked());
        assertTrue(fields.isAttachedToWindow());
        answer("readme", DialogInterface.BUTTON_POSITIVE);
        assertTrue(exists("readme.md"));
        // The type's callback gets the full path of the new file.
        assertEquals(Arrays.asList(root + "/readme.md"), created);
        // The new folder is newer than old, so it comes first; the new file follows the folders.
        assertEquals(Arrays.asList(root, "fresh", "old", "readme.md"), rows(list));
        List<String> closed = new ArrayList<>();
        // Called directly with a listener: the neutral button reports null and the positive one
        // the path, using the pre-checked Markdown type.
        view.newFileDialog(root, null, closed::add);
        answer(null, DialogInterface.BUTTON_NEUTRAL);
        view.newFileDialog(root, null, closed::add);
        answer("plain", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(null, root + "/plain.md"), closed);
    }

    @Test
    public void renameKeepsTheExtensionOfAFileAndRenamesAFolder() throws Exception {
        make("dir/", "dir/in.txt", "a.txt", "Makefile");
        RecyclerView list = browser().getRecyclerView();
        choose(menu(list, "a.txt"), "Rename");
        // "b" on a.txt keeps the extension and gives b.txt.
        answer("b", DialogInterface.BUTTON_POSITIVE);
        choose(menu(list, "Makefile"), "Rename");
        // Makefile has no extension, so the new name is used as typed.
        answer("Rules", DialogInterface.BUTTON_POSITIVE);
        choose(menu(list, "dir"), "Rename");
        // A folder is renamed with its contents.
        answer("box", DialogInterface.BUTTON_POSITIVE);
        assertTrue(exists("b.txt") && exists("Rules") && exists("box/in.txt"));
        assertFalse(exists("a.txt") || exists("Makefile") || exists("dir"));
        // Renamed entries keep their places: Rules stays before b.txt, as Makefile was newer than
        // a.txt.
        assertEquals(Arrays.asList(root, "box", "Rules", "b.txt"), rows(list));
    }

    @Test
    public void renameOfAFileWithoutExtensionInADottedFolder() throws Exception {
        // The dot in the folder's name must not be taken as the file's extension.
        make("v1.0/", "v1.0/Makefile");
        RecyclerView list = browser().getRecyclerView();
        tap(list, "v1.0");
        choose(menu(list, "Makefile"), "Rename");
        answer("Rules", DialogInterface.BUTTON_POSITIVE);
        assertTrue(exists("v1.0/Rules"));
        assertEquals(Arrays.asList(root, "v1.0", "Rules"), rows(list));
    }

    @Test
    public void deleteTakesAnOpenFolderWithItsRowsButNotAnUndeletablePath() throws Exception {
        make("dir/", "dir/in.txt", "keep.txt", "a.txt");
        FileBrowserView view = browser();
        view.undeletablePaths.add(root + "/keep.txt");
        RecyclerView list = view.getRecyclerView();
        // An undeletable path offers only the copy entry.
        assertEquals(Arrays.asList(view.copyToClipboardText), titles(menu(list, "keep.txt")));
        // The root row offers only new folder and new file.
        assertEquals(Arrays.asList(view.newFolderText, view.newFileText), titles(menu(list, root)));
        // Opened first so the folder's content row is there to be removed with it.
        tap(list, "dir");
        choose(menu(list, "dir"), "Delete folder");
        answer(null, DialogInterface.BUTTON_POSITIVE);
        choose(menu(list, "a.txt"), "Delete file");
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(exists("dir") || exists("a.txt"));
        // The open folder's rows and the file row are gone; the protected file stays.
        assertEquals(Arrays.asList(root, "keep.txt"), rows(list));
    }

    @Test
    public void failedDeleteShowsItsMessageAndKeepsTheRow() throws Exception {
        make("dir/");
        FileBrowserView view = show(new FileBrowserView(activity, false, false, true, true,
                FileBrowserView.FILE_BROWSER_MODE_NONE, root, null) {
            @Override
            public void deleteFolder(String path) throws java.io.IOException {
                throw new java.io.IOException("denied: " + path);
            }
        });
        choose(menu(view.getRecyclerView(), "dir"), "Delete folder");
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("denied: " + root + "/dir", ShadowToast.getTextOfLatestToast());
        // The confirmation dialog closes even though the delete failed, and the row stays.
        assertFalse(dialog().isShowing());
        assertEquals(Arrays.asList(root, "dir"), rows(view.getRecyclerView()));
    }

    @Test
    public void refreshDropsEveryEntryDeletedOnDisk() throws Exception {
        make("a.txt", "b.txt", "c.txt");
        FileBrowserView view = browser();
        // Deleted behind the view's back, then refreshFolder drops both rows.
        new java.io.File(root, "a.txt").delete();
        new java.io.File(root, "b.txt").delete();
        view.refreshFolder(root);
        settle();
        assertEquals(Arrays.asList(root, "c.txt"), rows(view.getRecyclerView()));
    }

    @Test
    public void clipboardCopiesAndMovesOneItemOrASelection() throws Exception {
        make("dst/", "src/", "src/sub/", "src/in.txt", "x.txt", "y.txt");
        // Multi-file mode so that later taps on files select them.
        FileBrowserView view = browser(false, FileBrowserView.FILE_BROWSER_MODE_OPENMULTIFILE, null);
        RecyclerView list = view.getRecyclerView();
        View paste = view.findViewById(R.id.btnPasteFm);
        choose(menu(list, "src"), view.copyToClipboardText);
        assertTrue(view.isClipboardVisible());
        assertEquals("src", ((TextView) view.findViewById(R.id.lblPasteItemFm)).getText().toString());
        // Paste stays disabled while the current folder is the copied folder itself or a folder
        // inside it, and is enabled in dst.
        assertFalse(paste.isEnabled());
        tap(list, "src");
        assertFalse(paste.isEnabled());
        tap(list, "sub");
        assertFalse(paste.isEnabled());
        tap(list, "dst");
        assertTrue(paste.isEnabled());
        paste.performClick();
        settle();
        // A copy keeps the source, and the clipboard bar hides after the paste.
        assertTrue(exists("dst/src/in.txt") && exists("src/in.txt"));
        assertFalse(view.findViewById(R.id.linClipboardFm).getVisibility() == View.VISIBLE);

        choose(menu(list, "x.txt"), view.copyToClipboardText);
        tap(list, "dst");
        ((CheckBox) view.findViewById(R.id.chkCutModeFm)).setChecked(true);
        paste.performClick();
        settle();
        assertTrue(exists("dst/x.txt"));
        assertFalse(exists("x.txt"));
        // dst is open, showing the copied src and the moved x.txt; y.txt is the only file left at
        // the root.
        assertEquals(Arrays.asList(root, "src", "dst", "src", "x.txt", "y.txt"), rows(list));

        tap(list, "y.txt");
        // This taps the x.txt inside dst, the first row of that name.
        tap(list, "x.txt");
        choose(menu(list, "y.txt"), view.copyToClipboardText);
        // With two files selected, the menu copies the selection and the label counts it.
        assertEquals("2 files", ((TextView) view.findViewById(R.id.lblPasteItemFm)).getText().toString());
        tap(list, "src");
        paste.performClick();
        settle();
        // Copies, not moves, so y.txt stays at the root.
        assertTrue(exists("src/y.txt") && exists("src/x.txt") && exists("y.txt"));

        choose(menu(list, "y.txt"), view.copyToClipboardText);
        // Closing the clipboard bar hides it without pasting.
        view.findViewById(R.id.lblCloseClipboard).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.linClipboardFm).getVisibility());
    }

    @Test
    public void pastingAFileIntoItsOwnFolderKeepsItsData() throws Exception {
        make("a.txt");
        new java.io.FileWriter(root + "/a.txt").append("data").close();
        FileBrowserView view = browser();
        RecyclerView list = view.getRecyclerView();
        choose(menu(list, "a.txt"), view.copyToClipboardText);
        // Pastes into the folder that already holds a.txt.
        tap(list, root);
        view.findViewById(R.id.btnPasteFm).performClick();
        settle();
        // The file keeps its 4 bytes, and the toast names the existing path.
        assertEquals(4, new java.io.File(root, "a.txt").length());
        assertEquals("'" + root + "/a.txt' " + view.alreadyExistsText, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void additionalAndCustomMenuEntriesReachTheirListeners() throws Exception {
        make("dir/", "a.txt");
        FileBrowserView view = browser();
        List<String> heard = new ArrayList<>();
        // An extra file entry is added to the default ones, and its listener gets the item and the
        // row's node.
        view.additionalFileMenu.add("Share");
        view.addAdditionalFileMenuClickListener((item, node) -> heard.add(item.getTitle() + " " + NodeUtils.getPath(node)));
        // A custom folder menu replaces the folder's entries, as the single "Pin" title below
        // shows, and its listener also gets the row's holder.
        view.customFolderMenu = Arrays.asList("Pin");
        view.onCustomFolderMenu = (item, holder, node) -> heard.add(item.getTitle() + " " + holder.tvName.getText());
        RecyclerView list = view.getRecyclerView();
        choose(menu(list, "a.txt"), "Share");
        PopupMenu folderMenu = menu(list, "dir");
        assertEquals(Arrays.asList("Pin"), titles(folderMenu));
        choose(folderMenu, "Pin");
        assertEquals(Arrays.asList("Share " + root + "/a.txt", "Pin dir"), heard);
    }
}
