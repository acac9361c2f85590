package storage

import android.content.ContentValues

/**
 * The queue of tracking events not sent yet: rows of the tracking_events table, oldest first, each
 * holding one event's JSON.
 */
class DatabaseRepository(private val helper: DatabaseHelperAdapter) {

    /** One queued event: its row id and JSON. */
    class Entry(@JvmField val id: Long, @JvmField val payload: String)

    @Synchronized
    fun add(payload: String): Long {
        val values = ContentValues()
        values.put("payload", payload)
        values.put("created", System.currentTimeMillis())
        return helper.getDatabase().insert(TABLE, null, values)
    }

    /** Up to [limit] queued events, oldest first. */
    @Synchronized
    fun pending(limit: Int): List<Entry> {
        val entries = ArrayList<Entry>()
        helper.getDatabase().query(TABLE, arrayOf("id", "payload"), null, null, null, null, "id", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                entries.add(Entry(cursor.getLong(0), cursor.getString(1)))
            }
        }
        return entries
    }

    @Synchronized
    fun remove(entry: Entry) {
        helper.getDatabase().delete(TABLE, "id = ?", arrayOf(entry.id.toString()))
    }

    companion object {
        const val TABLE = "tracking_events"
    }
}
