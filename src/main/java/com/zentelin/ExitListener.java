package com.zentelin;

/**
 * Called when the browser is closed, with the index of the menu item that closed it.
 */
public interface ExitListener {
    void onExit(int menuIndex);
}
