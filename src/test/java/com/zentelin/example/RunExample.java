/*
 * Builds the example activity through setup(), then selects the right tab and then the left tab.
 * After each selection it idles the main looper so the pane can fill, and prints that pane's
 * visible rows indented by their start padding. Finally it draws the decor view into an ARGB
 * bitmap and writes it out as a PNG.
 */
package com.zentelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;
import com.google.android.material.tabs.TabLayout;
import com.zentelin.DualPaneFileBrowser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts ExampleActivity under Robolectric, prints the rows that each pane shows and saves the
 * window as target/example.png. Run by: mvn -q test -Dtest=RunExample -Dexample.left=DIR -Dexample.right=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        DualPaneFileBrowser panes = (DualPaneFileBrowser) content.getChildAt(0);
        TabLayout tabs = panes.findViewById(R.id.tabWidgetDualPaneFileBrowser);
        // The order 1, 0 leaves the left tab selected, so the saved image shows the left pane.
        for (int tab : new int[]{1, 0}) {
            tabs.getTabAt(tab).select();
            // idleFor moves the looper clock ahead two seconds and runs every task that falls due
            // in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            RecyclerView list = (tab == 0 ? panes.getLeftFileBrowser() : panes.getRightFileBrowser()).getRecyclerView();
            System.out.println((tab == 0 ? "Left pane" : "Right pane") + " (tab " + tabs.getTabAt(tab).getText() + "):");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Each ten pixels of start padding becomes one space; a padding of 40 prints four
                // spaces.
                System.out.println("  " + " ".repeat(row.getPaddingStart() / 10)
                        + ((TextView) row.findViewById(R.id.tv_name)).getText());
            }
        }
        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either dimension is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream fails to open.
        File png = new File("target/example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + png.getAbsolutePath());
    }
}
