package app.tracking

import app.config.GeneralInfo
import app.library.MyLibraryItem
import com.evsanor.pressreader.android.core.ServiceManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import storage.DatabaseRepository

/**
 * Sends the issue events (download, read) to the configured tracking address. Each event is first
 * queued in the database, so events made offline or while the address fails are sent later,
 * oldest first.
 */
class TrackingService(
    @JvmField val config: TrackingConfig,
    @JvmField val generalInfo: GeneralInfo,
    @JvmField val serviceManager: ServiceManager,
    @JvmField val repository: DatabaseRepository
) {

    /** One event: its name, the issue it is about and its extra values, in order. */
    class Event(@JvmField val json: JsonObject) {
        private val params = JsonArray()

        init {
            json.add("params", params)
        }

        fun addParam(value: String) {
            params.add(value)
        }
    }

    private val client = OkHttpClient()

    fun createEvent(name: String, item: MyLibraryItem?): Event {
        val json = JsonObject()
        json.addProperty("event", name)
        json.addProperty("time", System.currentTimeMillis())
        json.addProperty("deviceId", generalInfo.deviceId)
        json.addProperty("platform", generalInfo.platform)
        json.addProperty("version", generalInfo.version)
        val service = config.holder.service ?: serviceManager.getCurrentService()
        if (service != null) {
            json.addProperty("service", service.getName())
            json.addProperty("userId", service.getUserId())
        }
        if (item != null) {
            json.addProperty("issueId", item.getIssueId())
            json.addProperty("cid", item.getCid())
        }
        return Event(json)
    }

    /** Queues the event and sends the queue in the background. */
    fun send(event: Event) {
        val payload = event.json.toString()
        Schedulers.io().scheduleDirect {
            repository.add(payload)
            flush()
        }
    }

    /** Posts the queued events one by one; the first failure leaves it and the rest queued. */
    @Synchronized
    private fun flush() {
        val url = config.url
        if (url.isEmpty()) return
        while (true) {
            val entries = repository.pending(BATCH)
            if (entries.isEmpty()) return
            for (entry in entries) {
                val request = Request.Builder()
                    .url(url)
                    .post(entry.payload.toRequestBody(JSON))
                    .build()
                val sent = try {
                    client.newCall(request).execute().use { it.isSuccessful }
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
                    false
                }
                if (!sent) return
                repository.remove(entry)
            }
        }
    }

    companion object {
        private const val BATCH = 20
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
