package app.offline

import android.database.Cursor
import android.database.MatrixCursor
import app.json.JsonUtils
import app.offline.request.BaseAction
import app.sqlite.Database
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonParser

/**
 * Looks up the actions queued in offline_actions while the network was away.
 */
object OfflineCache {

    /**
     * The queued actions of the same type as [action] on [service] whose article_id is the
     * action's path, as a cursor of their rowid and payload; null without a service or table.
     */
    @JvmStatic
    fun query(action: BaseAction, service: Service?): Cursor? {
        if (service == null) return null
        val rows = Database.rawQuery(
            "select rowid, payload from offline_actions where service_id=? and action_type=?",
            arrayOf(service.id.toString(), action.code.toString())
        ) ?: return null
        val result = MatrixCursor(arrayOf("rowid", "payload"))
        rows.use {
            while (it.moveToNext()) {
                val payload = it.getString(1) ?: continue
                val json = try {
                    JsonParser.parseString(payload)
                } catch (e: Exception) {
                    continue
                }
                if (JsonUtils.getString(json, "article_id", "") == action.path) {
                    result.addRow(arrayOf<Any?>(it.getLong(0), payload))
                }
            }
        }
        return result
    }
}
