/*
 * Stand-in for the Spoor event-tracking client that the payment barrier analytics send their events
 * through; its ingest service can't be had. It keeps the device and user ids the events carry and
 * turns each tracked event into its JSON, which it writes to the log instead of sending.
 */
package spoor

import android.content.Context
import com.google.gson.Gson
import timber.log.Timber

class Spoor(val context: Context) {

    var spoorId: String? = null
    var userId: String? = null

    private val gson = Gson()

    /** Takes any event object (the app sends its SpoorEvent) and logs it as JSON. */
    fun track(event: Any) {
        Timber.tag("Spoor").d(gson.toJson(event))
    }

    companion object {
        /** The client the app set up at start; null until then. */
        @JvmStatic
        var instance: Spoor? = null
    }
}
