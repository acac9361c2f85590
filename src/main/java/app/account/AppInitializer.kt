/*
 * Runs one-time app startup from an AppContext. It sets the log tag and logs the version, turns on
 * WebView cookie acceptance, prepares the shared UI handler, schedules a delayed cache sweep and
 * registers notification channels. AppContext must already supply its context, version info and
 * config, because createNotificationChannels reads the notification settings through
 * AppContext.instance(). UiHandlerHolder.init() has to come before the postDelayed call that uses
 * its handler. Channels that already exist are skipped, so calling it again leaves them as they
 * are.
 */
package app.account

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import app.di3.AppContext
import logging.Logger
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.bp.android.R

object AppInitializer {

    // Id of the general channel, also registered as the Play services default channel
    private const val DEFAULT_CHANNEL_ID = "com.evsanor.pressreader.android.channel"

    @JvmStatic
    fun initialize(instance: AppContext) {
        Logger.setTag(instance.context.getString(R.string.app_name))
        Logger.info("Started version ${instance.versionInfo.version}")
        setupWebKit()
        UiHandlerHolder.init()
        // The sweep is posted to the UI handler with a 10-second delay, and only then handed to
        // the common thread pool, so the file deletion itself runs on a pool thread.
        UiHandlerHolder.handler.postDelayed({
            ThreadPoolManager.COMMON.execute(CacheCleanupTask())
        }, 10000L)
        createNotificationChannels(instance.context)
    }

    private fun setupWebKit() {
        // Any Throwable from CookieManager is logged and swallowed, so initialize still reaches
        // the handler and channel steps.
        try {
            val instance = CookieManager.getInstance()
            instance.setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    private fun createNotificationChannels(context: Context) {
        // Notification channels exist only from API 26 (O). On older versions neither the channels
        // nor the Play services default id are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val showBadge = AppContext.instance().config().notifications.showBadge
            // "notification" is the value of Context.NOTIFICATION_SERVICE. A null manager skips
            // channel creation, but the default channel id below is still registered.
            val manager = context.getSystemService("notification") as NotificationManager?
            if (manager != null) {
                // Each channel is built only when none is found, so an existing channel keeps its
                // settings and the config's badge flag applies only when it is created.
                if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    val channel = GeneralChannelBuilder.create(context.getString(R.string.general))
                    GeneralChannelOptions.apply(channel)
                    channel.setLightColor(context.getColor(R.color.pressreader_main_green))
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                // The listen, download and breaking-news channels are found through their own
                // lookup objects, not through an id held in this file.
                if (ListenChannelLookup.find(manager) == null) {
                    val channel = ListenChannelBuilder.create(context.getString(R.string.btn_listen))
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                if (DownloadChannelLookup.find(manager) == null) {
                    val channel = DownloadChannelBuilder.create(context.getString(R.string.btn_downloading))
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                if (BreakingNewsChannelLookup.find(manager) == null) {
                    val channel = BreakingNewsChannelBuilder.create(context.getString(R.string.breaking_news))
                    channel.setLightColor(context.getColor(R.color.pressreader_main_green))
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
            }
            // Runs even when the manager was null or the general channel already existed.
            GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(context, DEFAULT_CHANNEL_ID)
        }
    }

}
