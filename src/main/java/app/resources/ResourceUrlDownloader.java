package app.resources;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the resource URLs already resolved for the services, by resource name, in its own
 * preferences (cachePrefs). reset() drops what it holds in memory and reads cachePrefs again, so a
 * cleared cache is seen at once, for instance after the server mode changed.
 */
public final class ResourceUrlDownloader {
    private static final String PREFS = "resource_urls";

    public final SharedPreferences cachePrefs;
    public final ServiceManager serviceManager;
    private final Map<String, String> urls = new HashMap<>();

    public ResourceUrlDownloader(Context context, ServiceManager serviceManager) {
        this.cachePrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.serviceManager = serviceManager;
        load();
    }

    public synchronized void reset() {
        urls.clear();
        load();
    }

    private synchronized void load() {
        for (Map.Entry<String, ?> entry : cachePrefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                urls.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }
}
