/*
 * Shows toasts from any thread by posting the work to the main looper and discarding any
 * exception. On API level 25 only, show first uses reflection to swap the toast view's context for
 * a SafeToastContext. That context's application context hands out a WindowManagerWrapper as its
 * window service, and the wrapper swallows anything thrown by addView. All other WindowManager
 * calls pass straight through to the real manager.
 */
package com.zentelin.general;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {

    private Toast toast;

    private class ApplicationContextWrapper extends ContextWrapper {

        public ApplicationContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            Object service = null;
            // A name identical to Context.WINDOW_SERVICE gets the wrapped manager; any other name
            // goes to the base context unchanged.
            if (Context.WINDOW_SERVICE == name) {
                WindowManager wm = (WindowManager) getBaseContext().getSystemService(name);
                service = new WindowManagerWrapper(wm);
            } else {
                service = super.getSystemService(name);
            }
            return service;
        }
    }

    private class SafeToastContext extends ContextWrapper {

        private Toast toast;

        public SafeToastContext(Context base) {
            super(base);
        }

        public SafeToastContext(Context base, Toast toast) {
            super(base);
            this.toast = toast;
        }

        @Override
        public Context getApplicationContext() {
            // Builds a new wrapper on every call, around the base context's application context.
            return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
        }

    }

    private class WindowManagerWrapper implements WindowManager {

        private WindowManager wm;

        public WindowManagerWrapper(WindowManager wm) {
            this.wm = wm;
        }

        @Override
        public Display getDefaultDisplay() {
            return wm.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            wm.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                // Any Throwable from adding the window is dropped, so a failed add ends quietly
                // instead of reaching the caller.
                wm.addView(view, params);
            } catch (Throwable e) {
                // ignore
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            wm.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            wm.removeView(view);
        }

        // Hidden members of WindowManager, abstract in the framework's own build.
        public Region getCurrentImeTouchRegion() {
            return wm.getCurrentImeTouchRegion();
        }

        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            wm.requestAppKeyboardShortcuts(receiver, deviceId);
        }

    }

    public ToastCompat(Toast toast) {
        this.toast = toast;
    }

    /**
     * Wraps a standard Toast without showing it; call show on the result.
     */
    public static ToastCompat makeText(Context context, String text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public static void show(final Context context, final String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The Toast is created inside the posted task, so it is always built on the main thread even
     * when this is called from a worker. Failures at either stage are swallowed.
     */
    public static void show(final Context context, final String text, final int duration) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(() -> {
                try {
                    Toast toast = Toast.makeText(context, text, duration);
                    new ToastCompat(toast).show();
                } catch (Throwable tx) {
                }
            });
        } catch (Throwable t) {
            // ignore
        }
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // The context swap runs only when the device reports exactly API level 25; on any
                // other level the toast is shown as is.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    View view = toast.getView();
                    setContextCompat(view, new SafeToastContext(view.getContext(), toast));
                }

                toast.show();
            } catch (Throwable t) {
                // ignore
            }
        });
    }

    /**
     * Writes the private View.mContext field directly. If the field is missing or inaccessible,
     * nothing changes and the toast keeps its own context.
     */
    private void setContextCompat(View view, Context context) {
        try {
            // mContext is declared by View itself, not by the toast view's own class.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable t) {
            // ignore
        }
    }
}
