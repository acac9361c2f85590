package app.services;

import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Holds the server mode the services are mapped to. The mode is kept in the services' preferences,
 * so a mode chosen in the debug settings survives a restart.
 */
public final class ServiceMapper {
    private static final String KEY_SERVER_MODE = "debug_mode.server_mode";
    private static final String DEFAULT_SERVER_MODE = "Productive";

    public final SharedPreferences prefs;
    private String serverMode;

    public ServiceMapper(ServiceManager serviceManager) {
        this.prefs = serviceManager.getPreferences();
        this.serverMode = prefs.getString(KEY_SERVER_MODE, DEFAULT_SERVER_MODE);
    }

    public String getServerMode() {
        return serverMode;
    }

    public void setServerMode(String serverMode) {
        this.serverMode = serverMode;
    }
}
