/*
 * Base for Robolectric UI tests of the file browsers. Each test gets a fresh activity and a
 * temporary folder whose canonical path is root, builds real files with make, shows a view, then
 * drives it through rows, popup menus and dialogs the way a user would. Every helper that starts
 * an action ends with settle, so later assertions see work the view posts to the main looper or
 * does on other threads. Rows are found by the text of their R.id.tv_name view, menus through
 * ShadowPopupMenu's latest popup and dialogs through ShadowDialog's latest dialog, so each helper
 * acts on the most recently opened one.
 */
package com.zentelin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * An AppCompatActivity holding the view under test, real files in a temporary folder, and taps
 * on rows, menus and dialogs as a person makes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected AppCompatActivity activity;
    protected String root;
    /**
     * Milliseconds; make advances it 10 seconds per path and it carries over between calls in one
     * test, so each later path is newer.
     */
    private long lastModified = 1_600_000_000_000L;

    @Before
    public void setUpActivity() throws IOException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Canonical, with links and relative parts resolved, so expected paths written as root +
        // "/name" match the resolved paths the view reports.
        root = tmp.getRoot().getCanonicalPath();
    }

    /**
     * Makes each path under root, a folder when it ends with '/'; each is newer than those before.
     */
    protected void make(String... paths) throws IOException {
        for (String path : paths) {
            File f = new File(root, path);
            if (path.endsWith("/")) {
                f.mkdirs();
            } else {
                // Parents are made for files too, so "a/in.txt" works without listing "a/" first.
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        }
        // Times are set in a second pass after everything exists, because adding an entry to a
        // folder updates that folder's time. Example: make("a/", "a/in.txt") leaves a at T+10 s
        // and in.txt at T+20 s.
        for (String path : paths)
            new File(root, path).setLastModified(lastModified += 10_000);
    }

    protected boolean exists(String path) {
        return new File(root, path).exists();
    }

    protected <T extends View> T show(T view) {
        // Then settles, so the view's first listing is done before the test looks at it.
        activity.setContentView(view);
        settle();
        return view;
    }

    /**
     * Runs the main looper, its delayed posts included, while background threads finish.
     */
    protected void settle() {
        // Six rounds: the main looper's clock advances 300 ms each, 1.8 s in all, running delayed
        // posts, while 30 ms of real sleep per round gives other threads time to finish.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The names on the rows shown on screen, top to bottom.
     */
    protected List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only child views the RecyclerView has laid out are read, so rows scrolled off or never
        // laid out are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that are GONE or INVISIBLE are left out, which is how filtered rows drop from
            // the result.
            if (row.getVisibility() == View.VISIBLE)
                names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    protected View row(RecyclerView list, String name) {
        // Unlike rows, this also matches hidden rows; with two rows of the same name the upper one
        // is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name))
                return row;
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    protected void tap(RecyclerView list, String name) {
        // Clicks the name view of the row, not the row itself.
        row(list, name).findViewById(R.id.tv_name).performClick();
        settle();
    }

    protected PopupMenu menu(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.iv_menu).performClick();
        settle();
        // The popup opened by that click is the latest one.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    protected List<String> titles(PopupMenu popup) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++)
            titles.add(popup.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    protected void choose(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Calls the popup's item listener with the matched entry, as a tap on that entry
                // does.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + title + " in " + titles(popup));
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, the view itself before its children, so get(0) is the topmost match in
        // layout order.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Types the text into the latest dialog's first edit box and presses the button.
     */
    protected void answer(String text, int button) {
        AlertDialog dialog = dialog();
        // A null text leaves the fields as they are, for dialogs that only need a button.
        if (text != null)
            find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        // button is a DialogInterface.BUTTON_* constant.
        dialog.getButton(button).performClick();
        settle();
    }
}
