package com.zentelin;

/**
 * Called when the browser exits, with FileBrowserView.RESULT_OK or another result code.
 */
public interface ExitListener {
    void onExit(int result);
}
