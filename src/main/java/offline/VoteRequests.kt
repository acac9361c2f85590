package offline

import android.content.ContentValues
import app.di3.AppContext
import app.json.JsonUtils
import app.offline.request.BaseAction
import app.offline.request.SubscriptionRequest
import app.sqlite.Database
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The comment votes waiting in the offline_actions table to be sent: one row per voted comment
 * and service, with the vote request's payload (issue_id, post_id, vote) as JSON. A row is found
 * by its post_id and named by its SQLite rowid.
 */
object VoteRequests {

    private const val TABLE = "offline_actions"

    /** The queued vote of the same comment (the request's path) on service, or null. */
    @JvmStatic
    fun find(request: BaseAction, service: Service): BaseAction? {
        val cursor = Database.rawQuery(
            "select rowid, payload from $TABLE where service_id=? and action_type=?",
            arrayOf(service.id.toString(), request.code.toString())
        ) ?: return null
        cursor.use {
            while (it.moveToNext()) {
                val payload = parse(it.getString(1)) ?: continue
                if (JsonUtils.getString(payload, "post_id", "") == request.path) {
                    return SubscriptionRequest().apply {
                        id = it.getLong(0)
                        path = request.path
                        this.payload = payload
                    }
                }
            }
        }
        return null
    }

    /** Queues the vote; its id becomes the new row's. */
    @JvmStatic
    fun post(request: BaseAction, service: Service) {
        val database = AppContext.getInstance().databaseProvider.getDatabase() ?: return
        request.timestamp = System.currentTimeMillis()
        request.id = database.insert(TABLE, null, values(request, service))
    }

    /** Replaces the payload of the queued vote id with the request's. */
    @JvmStatic
    fun update(service: Service, request: BaseAction, id: Long) {
        val database = AppContext.getInstance().databaseProvider.getDatabase() ?: return
        request.id = id
        database.update(TABLE, values(request, service), "rowid=?", arrayOf(id.toString()))
    }

    private fun values(request: BaseAction, service: Service) = ContentValues().apply {
        put("service_id", service.id)
        put("action_type", request.code)
        put("payload", request.payload?.toString())
    }

    private fun parse(json: String?): JsonObject? = try {
        json?.let { JsonParser.parseString(it).asJsonObject }
    } catch (e: Exception) {
        null
    }
}
