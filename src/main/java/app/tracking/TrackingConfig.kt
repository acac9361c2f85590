package app.tracking

import android.content.Context
import app.config.AppConfiguration
import io.reactivex.Single

/**
 * Settings of the tracking service: the address events are sent to (the tracking integrations'
 * base url of the app configuration, a setting) and which events are reported.
 */
class TrackingConfig(
    @JvmField val context: Context,
    @JvmField val holder: TrackingServiceHolder,
    @JvmField val configuration: AppConfiguration
) {

    /**
     * Which events are reported: [isDownloadable] for issue downloads, [type] for issues read.
     */
    class Options(@JvmField val isDownloadable: Boolean, @JvmField val type: Boolean)

    /** The address events are posted to; empty while none is set. */
    val url: String
        get() = configuration.config.baseUrl

    /**
     * The options at the time of the call: events are reported while tracking is enabled, an
     * address is set and a service is there to report them for.
     */
    fun single(): Single<Options> = Single.fromCallable {
        val enabled = configuration.trackingConfig.isTrackingEnabled && url.isNotEmpty() && holder.service != null
        Options(enabled, enabled)
    }
}
