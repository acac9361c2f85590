package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.di3.AppContext;

/**
 * Whether the device has a network connection now. A missing connectivity service or a denied
 * lookup counts as offline.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            timber.log.Timber.e(e);
            return false;
        }
    }

    /** The same check with the application's context. */
    public static boolean isOnline() {
        return isOnline(AppContext.getInstance().context);
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }
}
