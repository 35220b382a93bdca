/*
 * Callback that receives a single string value.
 */
package com.zentelin;

public interface StringCallbackRunnable {
    void run(String s);
}
