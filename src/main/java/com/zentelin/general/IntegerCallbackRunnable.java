/*
 * Single-method callback that hands one String to its implementer.
 */
package com.zentelin.general;

public interface IntegerCallbackRunnable
{
    public void run(String x);
}
