/*
 * Lazily created singleton; its constructor injects its fields and refreshes the stored version
 * info when the installed version name differs from the one recorded in preferences.
 */
package app.account;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

import analytics.CompositeAnalyticsTracker;
import app.config.AppSettings;
import app.di3.AppContext;
import app.events.DateFormats;
import app.recent.Injector;

public final class VersionChecker {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile VersionChecker instance;
    public long lastCheckTime;
    public int attempts;
    public AppSettings preferences;
    public CompositeAnalyticsTracker store;

    public VersionChecker() {
        AppContext.getInstance();
        Injector.component.inject(this);
        AppSettings settings = this.preferences;
        String installed = settings.mainPrefs.getString("current_version_installed_time", null);
        SimpleDateFormat dateFormat = DateFormats.DEFAULT_FORMAT;
        // The stored value starts with the version name, followed by "|"
        if (!TextUtils.isEmpty(installed)) {
            // split takes a regex, so the bar is escaped; for a stored "5.2|..." and a versionName
            // of "5.3", parts[0] is "5.2" and the info is updated.
            String[] parts = installed.split("\\|");
            if (!settings.buildInfo.versionName.equals(parts[0])) {
                settings.updateVersionInfo();
            }
        } else {
            // A missing or empty record also triggers the update.
            settings.updateVersionInfo();
        }
    }

    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }
        return instance;
    }
}
