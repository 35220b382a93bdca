package com.zentelin;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FileBrowserViewTest extends BrowserTestBase {

    private FileBrowserView browser(int mode, String goToDir) {
        return show(new FileBrowserView(activity, false, false, true, true, mode, root, goToDir));
    }

    @Test
    public void rootOpensByItselfAndFolderTapLoadsIt() throws Exception {
        make("a/", "a/in.txt", "b/", "old.txt", "new.txt");
        FileBrowserView view = browser(FileBrowserView.FILE_BROWSER_MODE_NONE, null);
        assertEquals(Arrays.asList(root, "b", "a", "new.txt", "old.txt"), rows(view.getRecyclerView()));
        tap(view.getRecyclerView(), "a");
        assertEquals(Arrays.asList(root, "b", "a", "in.txt", "new.txt", "old.txt"), rows(view.getRecyclerView()));
        tap(view.getRecyclerView(), "a");
        assertEquals(Arrays.asList(root, "b", "a", "new.txt", "old.txt"), rows(view.getRecyclerView()));
    }
}
