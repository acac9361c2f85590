/*
 * Static connectivity helpers built on ConnectivityManager and WifiManager; appContext must be set
 * before any method that reads it runs. isNetworkStateStable remembers the last NetworkInfo and
 * pushes a fresh result into connectivityFlag when the state changes. subscribeTo delivers those
 * pushes on the main thread. The other checks read the active network directly and treat any
 * failure as false, while parseMacAddress turns colon-separated hex into a number.
 */
package app.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.math.BigInteger;

import app.di3.AppContext;
import app.gallery.ErrorLogConsumer;
import logging.Logger;

public final class NetworkUtils {
    /**
     * Emits a new stability result each time isNetworkStateStable finds that the active network's
     * state differs from the one seen on its previous call.
     */
    public static io.reactivex.subjects.PublishSubject<Boolean> connectivityFlag;
    /**
     * Network seen by the last isNetworkStateStable call; it is null until the first call, which
     * therefore never emits.
     */
    public static NetworkInfo lastNetworkInfo;
    /**
     * While true, isNetworkStateStable returns false without querying the system.
     */
    public static boolean connecting;
    public static Context appContext;

    public static BigInteger parseMacAddress(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            // Seventeen characters is the full "aa:bb:cc:dd:ee:ff" form; shorter input such as
            // "a:b:c:d:e:f" has each one-digit part padded and is joined to "0a0b0c0d0e0f".
            if (macAddress.length() != 17) {
                String[] parts = macAddress.split(":");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].length() == 1) {
                        parts[i] = "0" + parts[i];
                    }
                }
                macAddress = TextUtils.join("", parts);
            }
            // Non-hex input makes the parse throw; the error is logged and null is returned, the
            // same result as null or empty input.
            try {
                return new BigInteger(macAddress.replace(":", ""), 16);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        return null;
    }

    public static String getWifiSsid() {
        if (!isWifiConnected()) {
            return null;
        }
        WifiManager manager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            // The SSID is returned exactly as WifiInfo gives it, with no quote removal.
            if (info != null && !TextUtils.isEmpty(info.getSSID())) {
                return info.getSSID();
            }
        }
        return null;
    }

    public static boolean isNetworkStateStable() {
        boolean z = false;
        if (!connecting) {
            NetworkInfo.State currentState = NetworkInfo.State.UNKNOWN;
            ConnectivityManager mgr = (ConnectivityManager) appContext.getSystemService("connectivity");
            if (mgr != null) {
                try {
                    NetworkInfo info = mgr.getActiveNetworkInfo();
                    if (info != null) {
                        NetworkInfo previous = lastNetworkInfo;
                        boolean changed = previous != null && previous.getState() != info.getState();
                        lastNetworkInfo = info;
                        // Notify subscribers when the connection state changed since the last check
                        if (changed) {
                            // The nested call sees lastNetworkInfo already updated, so unless the
                            // state changes again in between it finds no change and the recursion
                            // stops after one level.
                            connectivityFlag.onNext(isNetworkStateStable());
                        }
                        currentState = info.getState();
                    }
                } catch (SecurityException e) {
                    // A missing permission leaves the state UNKNOWN, so the result is false.
                    Logger.log(e);
                }
            }
            if (NetworkInfo.State.CONNECTED == currentState) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Whether the active network is connected, whatever its type. Any failure counts as not
     * connected.
     */
    public static boolean isConnected() {
        ConnectivityManager mgr = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (mgr == null) {
            return false;
        }
        try {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            Logger.log(e);
            return false;
        }
    }

    /**
     * The same as {@link #isConnected()}.
     */
    /** Whether requests use the service's newer API (see the network settings of the configuration). */
    public static boolean isNewApiEnabled() {
        return AppContext.getInstance().config().network.newApiEnabled;
    }

    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager mgr = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (mgr == null) {
            return false;
        }
        try {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI, so a connected mobile network gives false.
            return info != null && info.getType() == 1 && info.isConnected();
        } catch (Throwable e) {
            Logger.log(e);
            return false;
        }
    }

    public static boolean isMobileOnlyConnected() {
        // True when the user's wifi-only setting is on and the device is connected, but not over
        // wifi.
        return AppContext.getInstance().getSettings().isWifiOnly() && !isWifiConnected() && isNetworkStateStable();
    }

    public static io.reactivex.internal.observers.LambdaObserver subscribeTo(io.reactivex.functions.Consumer onNext) {
        ErrorLogConsumer onError = new ErrorLogConsumer();
        io.reactivex.Observable observable = connectivityFlag.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Errors go to ErrorLogConsumer; the returned observer is the handle the caller disposes
        // to stop receiving values.
        io.reactivex.internal.observers.LambdaObserver observer = new io.reactivex.internal.observers.LambdaObserver<>(onNext, onError, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        observable.subscribe(observer);
        return observer;
    }
}
