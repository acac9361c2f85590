/*
 * Base reader activity with four jobs. It keeps the screen on with an idle timeout that touches
 * and key presses reset, and it puts a mobile-data confirmation dialog in front of large
 * downloads. It applies the e-ink and day/night theme before creation. Through VersionChecker it
 * counts started activities, so the first start and the last stop mark the app as foreground or
 * background in preferences. onCreate registers a lifecycle tracker and may open a bus
 * subscription, which onDestroy disposes.
 */
package app.gallery;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import bus.EventBus;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import androidx.appcompat.app.AppCompatDelegate;
import app.config.AppSettings;
import display.DensityUtils;
import app.di3.AppContext;
import app.library.DispatchingConsumer;
import app.library.MyLibraryItem;
import logging.Logger;
import app.pageslider.thumbs.PreferenceWriter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.account.AccessChecker;
import app.account.NetworkUtils;
import app.account.UiHandlerHolder;
import app.account.VersionChecker;

public class ReaderActivity extends AppCompatActivity {
    /**
     * Class of the most recently resumed activity in the app, written by ActivityTracker.
     */
    public static Class lastActivityClass;
    /**
     * Whether this activity last set FLAG_KEEP_SCREEN_ON, so setKeepScreenOn can ignore calls that
     * would not change anything.
     */
    public boolean keepScreenOn;
    public Disposable loadSubscription;
    public AlertDialog wifiDialog;
    /**
     * True from onPause until onResume; while it is set, runAfterWifiConfirm runs its action
     * directly without a dialog.
     */
    public boolean paused;
    public long lastInteraction = System.currentTimeMillis();

    // Drops the keep-screen-on state once the idle timeout has passed since the last interaction.
    public final Runnable idleRunnable = new Runnable() {
        @Override
        public final void run() {
            ReaderActivity activity = ReaderActivity.this;
            // The check does nothing when the timeout is 0, which getIdleTimeout returns for every
            // activity that is not a NewspaperView.
            if (!activity.isFinishing() && activity.getIdleTimeout() > 0L) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.removeCallbacks(activity.idleRunnable);
                if (Math.abs(System.currentTimeMillis() - activity.lastInteraction) >= activity.getIdleTimeout()) {
                    activity.setKeepScreenOn(false);
                    return;
                }
                UiHandlerHolder.init();
                // The check reposts itself for the time left, at least 1 ms: with a 60000 ms
                // timeout and the last interaction 45000 ms ago, the delay is 15000 ms.
                UiHandlerHolder.handler.postDelayed(activity.idleRunnable, Math.max(1L, activity.getIdleTimeout() + activity.lastInteraction - System.currentTimeMillis()));
            }
        }
    };

    /**
     * Event type observed on the bus in onCreate.
     */
    public static final class Marker {
    }

    public boolean shouldLockPortrait() {
        return !DensityUtils.isTablet();
    }

    /**
     * Only NewspaperView instances use the postponeSleep setting, in milliseconds, as their idle
     * timeout; every other activity gets 0, which disables the idle check.
     */
    public final long getIdleTimeout() {
        if (this instanceof NewspaperView) {
            return AppContext.get().getSettings().postponeSleep;
        }
        return 0L;
    }

    /**
     * Sets or clears the window's keep-screen-on flag and cancels any pending idle check. When
     * switching on, it schedules idleRunnable for the time left, unless screen.alwaysOn is
     * configured, in which case the flag stays on until it is turned off explicitly.
     */
    public final void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn == this.keepScreenOn) {
            return;
        }
        this.keepScreenOn = keepScreenOn;
        UiHandlerHolder.init();
        UiHandlerHolder.handler.removeCallbacks(this.idleRunnable);
        // 128 is FLAG_KEEP_SCREEN_ON
        getWindow().clearFlags(128);
        if (!keepScreenOn) {
            return;
        }
        getWindow().addFlags(128);
        if (AppContext.get().getAppConfig().screen.alwaysOn) {
            return;
        }
        UiHandlerHolder.init();
        // The delay is at least 1 ms even when the timeout has already passed, so the first run of
        // idleRunnable turns the flag off.
        UiHandlerHolder.handler.postDelayed(this.idleRunnable, Math.max(1L, getIdleTimeout() + this.lastInteraction - System.currentTimeMillis()));
    }

    /**
     * The action runs at once unless every dialog condition holds: the activity is not finishing
     * or paused, the item is non-null, no wifi dialog is showing, the config does not skip
     * confirmation, mobile network info exists, only mobile data is connected, and the item is
     * unconfirmed. When the dialog is shown, the action goes to the positive button's listener
     * instead of running here.
     */
    public final void runAfterWifiConfirm(final Runnable runnable, final MyLibraryItem item) {
        if (!isFinishing() && !this.paused && item != null) {
            AlertDialog alertDialog = this.wifiDialog;
            // If an earlier dialog is still showing, no second one is built, and the action falls
            // through and runs immediately.
            if (alertDialog == null || !alertDialog.isShowing()) {
                if (this.wifiDialog != null) {
                    this.wifiDialog.dismiss();
                    this.wifiDialog = null;
                }
                // Network type 0 is ConnectivityManager.TYPE_MOBILE; a device with no mobile
                // network info skips the dialog.
                if (!AppContext.get().getAppConfig().network.skipWifiConfirm && ((ConnectivityManager) getSystemService("connectivity")).getNetworkInfo(0) != null && NetworkUtils.isMobileOnlyConnected() && !item.downloadConfirmed) {
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                    View inflate = LayoutInflater.from(themedContext).inflate(R.layout.download_using_wifi_only, null);
                    CheckBox checkBox = (CheckBox) inflate.findViewById(com.facebook.login.R.id.checkbox);
                    checkBox.setChecked(AppContext.get().getSettings().isDataAccessWifi());
                    AlertDialog create = new AlertDialog.Builder(themedContext, R.style.Theme_Pressreader_Info_Dialog_Alert).setTitle(R.string.downloading_large_file).setView(inflate).setNegativeButton(R.string.btn_cancel, new ConfirmIssueClickListener(item)).setPositiveButton(R.string.proceed, new WifiDataDialogListener(checkBox, item, runnable)).create();
                    this.wifiDialog = create;
                    create.show();
                    return;
                }
            }
        }
        // Failures from the action are logged and reported rather than passed on to the caller.
        try {
            runnable.run();
        } catch (Throwable th) {
            Logger.logException(th);
            AppContext.get().errorReporter.report(th);
        }
    }

    /**
     * Records the interaction time, then keeps the screen on when an idle timeout exists or
     * screen.alwaysOn is set, and clears it otherwise. Because setKeepScreenOn ignores unchanged
     * values, a touch while the flag is already on does not reschedule anything; the pending
     * idleRunnable sees the newer lastInteraction when it runs and reposts itself.
     */
    public final void resetIdleTimer() {
        this.lastInteraction = System.currentTimeMillis();
        boolean z = getIdleTimeout() > 0;
        if (!z && AppContext.get().getAppConfig().screen.alwaysOn) {
            z = true;
        }
        setKeepScreenOn(z);
    }

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        resetIdleTimer();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that the activity is created with it.
        applyTheme();
        super.onCreate(bundle);
        AppContext.init(getApplicationContext());
        // Each created activity registers its own tracker, and that tracker unregisters itself
        // only when this activity is destroyed.
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (shouldLockPortrait()) {
            setRequestedOrientation(1);
        }
        AppContext appContext = AppContext.get();
        if (!appContext.getAppConfig().screen.liveUpdates) {
            return;
        }
        this.loadSubscription = EventBus.instance.observe(Marker.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(1, this));
    }

    @Override // android.app.Activity
    public void onDestroy() {
        Disposable subscription2 = this.loadSubscription;
        if (subscription2 != null) {
            subscription2.dispose();
        }
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.Channel channel = Logger.instance;
            channel.warn("SuppressedException");
            channel.error(e);
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        resetIdleTimer();
        try {
            return super.onKeyDown(i, keyEvent);
        } catch (IllegalStateException e) {
            Logger.logException(e);
            return false;
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        setKeepScreenOn(false);
        this.paused = true;
        AlertDialog alertDialog = this.wifiDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            this.wifiDialog = null;
        }
        super.onPause();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        this.paused = false;
        AppContext.get().getActivityTracker().refresh();
        supportInvalidateOptionsMenu();
        // This is the same decision as in resetIdleTimer, but lastInteraction is not updated, so
        // the timeout still counts from the last touch or key press. After a pause longer than the
        // timeout, the check runs after 1 ms and turns the flag off.
        boolean z = getIdleTimeout() > 0;
        if (!z && AppContext.get().getAppConfig().screen.alwaysOn) {
            z = true;
        }
        setKeepScreenOn(z);
    }

    @Override // android.app.Activity
    public void onStart() {
        VersionChecker versionChecker = VersionChecker.getInstance();
        int i = versionChecker.attempts + 1;
        versionChecker.attempts = i;
        if (i == 1) {
            versionChecker.lastCheckTime = System.currentTimeMillis();
            // the last session did not reach the background after a first run
            if (!versionChecker.preferences.mainPrefs.getBoolean("app_background", false) && versionChecker.preferences.mainPrefs.getBoolean("app_first_run", false)) {
                versionChecker.preferences.mainPrefs.edit().putString("unhandled_crash_app_version", versionChecker.preferences.appInfo.versionName).apply();
            }
            if (!versionChecker.preferences.mainPrefs.getBoolean("app_first_run", false)) {
                versionChecker.store.onFirstRun();
                PreferenceWriter.setPreference(versionChecker.preferences.mainPrefs, "app_first_run", true);
            }
            // app_background is cleared at each session start and set again in onStop when the
            // count returns to 0. A false value found at the next first start therefore means the
            // previous session never reached that point.
            PreferenceWriter.setPreference(versionChecker.preferences.mainPrefs, "app_background", false);
        }
        AccessChecker.saveLastTime(this);
        super.onStart();
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        AccessChecker.saveLastTime(this);
        VersionChecker versionChecker = VersionChecker.getInstance();
        if (versionChecker.attempts > 0) {
            versionChecker.attempts--;
        }
        if (versionChecker.attempts == 0) {
            // had_long_session is set once, for a session longer than 300000 ms (five minutes).
            // When lastCheckTime is 0 the computed duration is 0, so the flag is not set.
            if (!versionChecker.preferences.mainPrefs.getBoolean("had_long_session", false) && System.currentTimeMillis() - (versionChecker.lastCheckTime == 0 ? System.currentTimeMillis() : versionChecker.lastCheckTime) > 300000) {
                PreferenceWriter.setPreference(versionChecker.preferences.mainPrefs, "had_long_session", true);
            }
            PreferenceWriter.setPreference(versionChecker.preferences.mainPrefs, "app_background", true);
        }
    }

    @Override // android.app.Activity
    public final void setTitle(int i) {
        super.setTitle(i);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(i);
        }
    }

    /**
     * Picks the e-ink or DayNight base theme, then maps the stored theme ordinal to the night
     * mode: LIGHT forces day, DARK forces night, and any other value follows the system.
     * setDefaultNightMode applies to the whole app, not only this activity.
     */
    public final void applyTheme() {
        if (AppContext.get().getSettings().isEinkMode()) {
            setTheme(R.style.Theme_Pressreader_Eink);
        } else {
            setTheme(R.style.Theme_Pressreader_Base_DayNight);
        }
        int i = AppContext.get().getSettings().theme;
        if (i == AppSettings.ThemeMode.LIGHT.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (i == AppSettings.ThemeMode.DARK.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Override // android.app.Activity
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(charSequence);
        }
    }
}
