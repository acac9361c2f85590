package app.account

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

// The app's four notification channels, created at start by AppInitializer when absent: each
// builder makes its channel under the given (translated) name, each lookup finds it by id.

private const val GENERAL_CHANNEL_ID = "com.evsanor.pressreader.android.channel"
private const val LISTEN_CHANNEL_ID = "com.evsanor.pressreader.android.channel_listen"
private const val DOWNLOAD_CHANNEL_ID = "com.evsanor.pressreader.android.channel_download"
private const val BREAKING_NEWS_CHANNEL_ID = "com.evsanor.pressreader.android.channel_breaking_news"

@RequiresApi(Build.VERSION_CODES.O)
object GeneralChannelBuilder {
    fun create(name: String) = NotificationChannel(GENERAL_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
}

/** The general channel flashes the light; AppInitializer sets its colour. */
@RequiresApi(Build.VERSION_CODES.O)
object GeneralChannelOptions {
    fun apply(channel: NotificationChannel) {
        channel.enableLights(true)
    }
}

/** Playback of articles read aloud: low importance, no sound. */
@RequiresApi(Build.VERSION_CODES.O)
object ListenChannelBuilder {
    fun create(name: String) = NotificationChannel(LISTEN_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
}

@RequiresApi(Build.VERSION_CODES.O)
object ListenChannelLookup {
    fun find(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(LISTEN_CHANNEL_ID)
}

/** Download progress and finished issues: low importance, no sound. */
@RequiresApi(Build.VERSION_CODES.O)
object DownloadChannelBuilder {
    fun create(name: String) = NotificationChannel(DOWNLOAD_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
}

@RequiresApi(Build.VERSION_CODES.O)
object DownloadChannelLookup {
    fun find(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(DOWNLOAD_CHANNEL_ID)
}

@RequiresApi(Build.VERSION_CODES.O)
object BreakingNewsChannelBuilder {
    fun create(name: String) = NotificationChannel(BREAKING_NEWS_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
}

/** The same lookup as NotificationChannels.getBreakingNewsChannel. */
@RequiresApi(Build.VERSION_CODES.O)
object BreakingNewsChannelLookup {
    fun find(manager: NotificationManager): NotificationChannel? = NotificationChannels.getBreakingNewsChannel(manager)
}
