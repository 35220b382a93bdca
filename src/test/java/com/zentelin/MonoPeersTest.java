/*
 * Builds two browser views and hangs peer objects from both peer packages on the file browser's
 * listener hooks: the binder click and long-click lists, the custom menu fields, the tree adapter
 * and the view's listener lists. It then fires events and expects each one to end in
 * UnsatisfiedLinkError, which shows the call got through the view into a peer's native method.
 */
package com.zentelin;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import org.junit.Test;

import galreria.FileBrowserViewNoApacheIO;
import mono.com.zentelin.ClickListenerImplementor;
import mono.com.zentelin.ExitListenerImplementor;
import mono.com.zentelin.FileBrowserView_OnAdditionalMenuItemClickListenerImplementor;
import mono.com.zentelin.FileSystemChangeListenerImplementor;
import mono.com.zentelin.LongClickListenerImplementor;
import mono.com.zentelin.MenuClickListenerImplementor;
import mono.tellh.com.recyclertreeview_lib.TreeViewAdapter_OnTreeNodeListenerImplementor;

/**
 * The Java peers of the Xamarin app load and construct on the Mono stand-in and are taken where
 * the library takes listeners; what they are asked goes to the host's native methods, which
 * nothing binds here.
 */
public class MonoPeersTest extends BrowserTestBase {

    @Test
    public void peersAreAcceptedAndTheirCallsGoToNativeMethods() {
        // The variant without Apache IO is only built and attached, which is enough to show that
        // its class loads and its constructor runs.
        assertTrue(show(new FileBrowserViewNoApacheIO(activity)).isAttachedToWindow());
        FileBrowserView view = show(new FileBrowserView(activity, false, false, true, true, 0, root, null));
        FileTreeAdapterWrapper wrapper = view.getAdapterWrapper();
        // The folder binder gets the galreria peers and the file binder gets the mono.com.zentelin
        // implementors, so both families are tried in the same listener slots.
        wrapper.folderBinder.addClickListener(new galreria.ClickListener());
        wrapper.folderBinder.addLongClickListener(new galreria.LongClickListener());
        wrapper.fileBinder.addClickListener(new ClickListenerImplementor());
        wrapper.fileBinder.addLongClickListener(new LongClickListenerImplementor());
        view.onCustomFileMenu = new galreria.MenuClickListener();
        view.onCustomFolderMenu = new MenuClickListenerImplementor();
        wrapper.adapter.setOnTreeNodeListener(new TreeViewAdapter_OnTreeNodeListenerImplementor());
        view.addOnSelectedListener(new ExitListenerImplementor());
        view.addFileSystemChangeListener(new FileSystemChangeListenerImplementor());
        view.addAdditionalFileMenuClickListener(new FileBrowserView_OnAdditionalMenuItemClickListenerImplementor());
        // The assertion expects exit to go on to a registered peer rather than finish inside the
        // view.
        assertThrows(UnsatisfiedLinkError.class, () -> view.exit(FileBrowserView.RESULT_OK));
        assertThrows(UnsatisfiedLinkError.class, () -> view.raiseFileSystemChangeEvent(null, root, 0));
        // Clicking the first visible row is expected to reach a peer's native click handler.
        assertThrows(UnsatisfiedLinkError.class, () -> view.getRecyclerView().getChildAt(0).performClick());
        // Index 0 is expected to be the implementor added above; a null MenuItem is passed because
        // only the thrown error is checked.
        assertThrows(UnsatisfiedLinkError.class, () -> view.additionalFileMenuClickListener.get(0)
                .onMenuItemClick((MenuItem) null, view.getNode(root)));
    }
}
