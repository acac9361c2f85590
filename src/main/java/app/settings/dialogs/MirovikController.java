package app.settings.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.account.AffiliationHolder;
import app.account.DialogHelper;
import app.account.NetworkUtils;
import app.account.ServiceReachability;
import app.catalog3.ApiRequest;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.ConfigStore;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;
import hotspot.Account;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Keeps the hotspot account of the device: where the device is, whether that place sponsors
 * access, and tells its listeners when that changes. While enabled, the status is asked from the
 * server every {@link #interval} ms (message 1 of {@link #handler}), and soon after the network
 * or the reachable services change while the location is tracked.
 */
public class MirovikController {

    /**
     * Listeners get a {@code Pair<Account, Boolean>}: the account, and whether it changed.
     */
    public interface Callback extends Consumer<Object> {
    }

    public interface Callback2 extends Consumer<Object> {
    }

    private static final int MSG_REFRESH = 1;
    private static final String PREF_ENABLED = "HS.ENABLED";

    public final Context context;
    public final SharedPreferences preferences;
    public final ServiceReachability serviceReachability;
    public final AppConfiguration config;
    public final AppSettings settings;
    public final DialogHelper dialogHelper;
    public final dagger.Lazy<ConfigStore> configStore;

    /**
     * Message 1 asks the server for the status and schedules the next ask.
     */
    public final Handler handler;

    /**
     * The time between two status requests; the server may change it.
     */
    public int interval = 5 * 60 * 1000;

    public final Tracker tracker;

    /**
     * The current account, never null.
     */
    public Account account = new Account(0);

    /**
     * The hotspot areas the server named last.
     */
    public List<HotspotLocation> hotspots = new ArrayList<>();

    /**
     * Whether the server offers hotspots to this device.
     */
    public boolean mirovikEnabled;

    /**
     * Whether the user lets the app use hotspots.
     */
    public boolean enabled;

    public boolean inProgress;

    /**
     * The hotspot the welcome popup was shown for last.
     */
    public String lastHotspotId;

    public final BehaviorSubject<Pair<Account, Boolean>> events = BehaviorSubject.create();

    private Disposable listener;

    public MirovikController(Context context, ServiceReachability serviceReachability, AppConfiguration config,
                             AppSettings settings, DialogHelper dialogHelper, dagger.Lazy<ConfigStore> configStore) {
        this.context = context;
        this.serviceReachability = serviceReachability;
        this.config = config;
        this.settings = settings;
        this.dialogHelper = dialogHelper;
        this.configStore = configStore;
        this.preferences = context.getSharedPreferences("mirovik", Context.MODE_PRIVATE);
        this.enabled = preferences.getBoolean(PREF_ENABLED, true);
        this.lastHotspotId = preferences.getString("HS.WELCOME.LAST", null);
        this.tracker = new Tracker();
        this.handler = new Handler(Looper.getMainLooper(), message -> message.what == MSG_REFRESH && onRefreshTick());
        NetworkUtils.subscribeTo(new ErrorHandler(0, this));
        serviceReachability.getReachableSubject().subscribe(new RenderCallback(0, this));
    }

    /**
     * Asks the server for the hotspot status of the device's location; listeners hear of the new
     * account. Without force nothing is asked while hotspots are off.
     */
    public void update(boolean force) {
        if (!force && !isHotSpotEnabled()) {
            return;
        }
        Service service = serviceReachability.getServiceManager().getCurrentService();
        Location location = tracker.location;
        Schedulers.io().scheduleDirect(() -> {
            ApiRequest request = new ApiRequest("get-mirovik-status", false);
            request.cacheable = false;
            if (location != null) {
                request.body = "<location lat=\"" + location.getLatitude() + "\" lng=\"" + location.getLongitude() + "\"/>";
            }
            AffiliationHolder<Account> holder = new AffiliationHolder<>();
            ArrayList<HotspotLocation> locations = new ArrayList<>();
            request.root.getChild("account").setStartElementListener(new MirovikXmlListener(this, holder));
            request.root.getChild("hotspots").getChild("hotspot").setStartElementListener(new HotspotParser(locations));
            request.root.getChild("refresh-interval").setEndTextElementListener(new TextElementListener(0, this));
            try {
                request.execute(service, null);
            } catch (Exception e) {
                timber.log.Timber.e(e);
                return;
            }
            handler.post(() -> {
                hotspots = locations;
                if (holder.value != null) {
                    setAccount(holder.value);
                }
            });
        });
    }

    private boolean onRefreshTick() {
        update(false);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, interval);
        return true;
    }

    public void refresh() {
        update(true);
    }

    private void setAccount(Account newAccount) {
        boolean changed = newAccount.sponsorship != account.sponsorship
                || !android.text.TextUtils.equals(newAccount.mirovikId, account.mirovikId);
        account = newAccount;
        events.onNext(new Pair<>(newAccount, changed));
    }

    /**
     * The listener hears the current account at once, then each new one; the status is asked
     * from the server from now on.
     */
    public Disposable subscribe(Consumer<? super Pair<Account, Boolean>> listener) {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
        return events.subscribe(listener, e -> timber.log.Timber.e(e));
    }

    /**
     * Replaces the one listener set before.
     */
    public void setListener(Callback2 callback) {
        if (listener != null) {
            listener.dispose();
        }
        listener = subscribe(callback);
    }

    public int getLastStatus() {
        return account.sponsorship;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public boolean isEnabled() {
        return enabled && mirovikEnabled;
    }

    /**
     * Lets the user switch hotspots on or off; with notify the listeners hear of it.
     */
    public void setEnabled(boolean enabled, boolean notify) {
        this.enabled = enabled;
        preferences.edit().putBoolean(PREF_ENABLED, enabled).apply();
        if (notify) {
            events.onNext(new Pair<>(account, true));
        }
    }

    /**
     * The server refused the status the user chose.
     */
    public void setState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvailable() {
        return mirovikEnabled;
    }

    /**
     * Hotspots need the device's location, which the user may have denied.
     */
    public boolean isBlocked() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isHotSpotEnabled() {
        return config.hotSpot.enabled && isEnabled();
    }

    /**
     * The name of the place that sponsors access, null when none does.
     */
    public String getSponsor() {
        return account.isAuthorized() ? account.mirovikName : null;
    }

    /**
     * The hotspot area the device is in, null when it is in none or its location is unknown.
     */
    public HotspotLocation currentLocation() {
        Location location = tracker.location;
        if (location == null) {
            return null;
        }
        for (HotspotLocation hotspot : hotspots) {
            if (hotspot.contains(location)) {
                return hotspot;
            }
        }
        return null;
    }

    /**
     * Whether the device is in the hotspot's area without the hotspot granting access.
     */
    public boolean isUnavailable(HotspotLocation hotspot) {
        return !account.isAuthorized() || !hotspot.id.equals(account.mirovikId);
    }

    /**
     * Starts tracking the location when it may be used, and asks for it otherwise; the
     * permission result comes back to the fragment, or to the activity without one.
     */
    public void checkLocation(Activity activity, int requestCode, Fragment fragment) {
        if (activity == null) {
            return;
        }
        if (isBlocked()) {
            requestPermission(activity, requestCode, fragment);
        } else {
            tracker.start();
            update(true);
        }
    }

    public void requestPermission(Activity activity, int requestCode, Fragment fragment) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void stopTracking() {
        tracker.stop();
    }

    /**
     * The screen that used the hotspot is gone.
     */
    public void release() {
        stopTracking();
    }

    /**
     * The hotspot dialog was closed; the status is asked again.
     */
    public void onDialogClosed() {
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 250);
    }

    /**
     * Follows the device's location while active; a new location asks for the status soon.
     */
    public final class Tracker implements LocationListener {
        public Location location;
        private boolean active;

        public boolean isActive() {
            return active;
        }

        @android.annotation.SuppressLint("MissingPermission")
        void start() {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (active || manager == null || isBlocked()) {
                return;
            }
            active = true;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
                manager.requestLocationUpdates(provider, interval, 100f, this, Looper.getMainLooper());
            }
        }

        void stop() {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(this);
            }
            active = false;
        }

        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 250);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
