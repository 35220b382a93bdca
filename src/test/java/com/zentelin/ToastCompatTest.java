/*
 * Checks that ToastCompat shows a toast when called from a worker thread and also through
 * makeText().show(), reading the text back from Robolectric's shadow each time.
 */
package com.zentelin;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.zentelin.general.ToastCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ToastCompatTest extends BrowserTestBase {

    @Test
    public void showsAToastFromAnotherThread() throws Exception {
        Thread worker = new Thread(() -> ToastCompat.show(activity, "copied", Toast.LENGTH_LONG));
        worker.start();
        // join makes sure show has returned on the worker before settle() runs and the text is
        // checked.
        worker.join();
        settle();
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
        ToastCompat.makeText(activity, "made", Toast.LENGTH_SHORT).show();
        settle();
        assertEquals("made", ShadowToast.getTextOfLatestToast());
    }
}
