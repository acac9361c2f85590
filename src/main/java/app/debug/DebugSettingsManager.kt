/*
 * Stores the debug flags and the chosen server mode in the main preferences and reconfigures the
 * app when they change. Switching the server mode, or turning debug mode on, pushes the mode into
 * ServerConfig and then clears the resource URL cache, updates the service cache, reauthorizes the
 * device and syncs every service, in that order, so the later steps run against the new mode.
 * Turning debug mode off only resets ServerConfig to "Productive".
 */
package app.debug

import app.articles2.ServiceSyncHelper
import app.auth.AuthPresenter
import app.catalog3.ServerConfig
import app.catalog3.ServiceCaches
import app.config.AppSettings
import app.events.AppEvent
import logging.Logger
import app.pageslider.thumbs.PreferenceWriter
import app.resources.ResourceUrlDownloader
import app.services.ServiceMapper
import com.evsanor.pressreader.android.core.ServiceManager

class DebugSettingsManager(
        val userSettings : AppSettings,
        val serviceMapper : ServiceMapper,
        val resourceUrlDownloader : ResourceUrlDownloader,
        val deviceAuthorizationManager : AuthPresenter,
        val serviceManager : ServiceManager
) :
        PublicationPrefs {

    override fun reauthorizeDevice() {
        val currentService = serviceManager.getCurrentService()
        // Only the current service is reauthorized here, and the other services are not synced.
        deviceAuthorizationManager.authorizeDevice(currentService, false);
        deviceAuthorizationManager.refresh();
    }

    override fun setEinkMode(einkMode :  Boolean)
    {
        PreferenceWriter.setPreference(userSettings.mainPrefs, "eink_mode", einkMode);
    }

    override fun getServiceNames() : List<String> {
        return ServerConfig.getServiceList().toList();
    }

    override fun setServerMode(serverMode :  String){
        userSettings.mainPrefs.edit().putString("debug_mode.server_mode", serverMode).apply()
        ServerConfig.serverMode = serverMode
        serviceMapper.serverMode = serverMode
        serviceMapper.serverMode = serverMode
        // The mode is written under the same key to both the main preferences and the mapper's
        // preferences.
        serviceMapper.prefs.edit().putString("debug_mode.server_mode", serverMode).apply()
        resourceUrlDownloader.cachePrefs.edit().clear().apply()
        resourceUrlDownloader.reset()

        val cache = ServiceCaches.getInstance().getCache()
        cache?.let {
            try {
                // A failing cache update is logged and does not stop the reauthorization and sync
                // that follow.
                cache.update(-1)
            } catch (e : Exception) {
                Logger.log(e)
            }
        }

        val currentService = serviceManager.getCurrentService()
        deviceAuthorizationManager.authorizeDevice(currentService, false);
        deviceAuthorizationManager.refresh();
        for (service in serviceManager.getServices()) {
            ServiceSyncHelper.sync(service, true);
        }
    }

    override fun getServerMode() : String{
        return userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive");
    }

    override fun getServerModeIndex() : Int{
        // indexOf returns -1 when the stored mode is not in the service list, and when nothing is
        // stored the default "Productive" is looked up.
        return ServerConfig.getServiceList().indexOf(userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive"));
    }

    override fun setDebugMode(value: Boolean) {
        PreferenceWriter.setPreference(userSettings.mainPrefs, "debug_mode", value)
        // The event is posted before any server reset, whether the value is true or false.
        Logger.bus.post(AppEvent())

        if (value) {
            ServerConfig.serverMode = userSettings.mainPrefs.getString("debug_mode.server_mode", "Productive")
            resourceUrlDownloader.cachePrefs.edit().clear().apply()
            resourceUrlDownloader.reset()

            val cache = ServiceCaches.getInstance().getCache()
            cache?.let {
                try {
                    cache.update(-1)
                } catch (e : Exception) {
                    Logger.log(e)
                }
            }

            val currentService = serviceManager.getCurrentService()
            deviceAuthorizationManager.authorizeDevice(currentService, false);
            deviceAuthorizationManager.refresh();
            for (service in serviceManager.getServices()) {
                ServiceSyncHelper.sync(service, true);
            }
        } else {
            // Disabling keeps the stored server mode, so the next enable switches back to it, and
            // caches and authorization are left as they are.
            ServerConfig.serverMode = "Productive"
        }
    }
}
