package app.account;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one Handler of the main thread; init creates it on first use.
 */
public final class UiHandlerHolder {
    public static Handler handler;

    public static synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** The main thread's Handler, created on first use. */
    public static Handler getHandler() {
        init();
        return handler;
    }
}
