package app.db

import android.database.sqlite.SQLiteDatabase

/**
 * Removes what was derived from a service's catalog besides its main tables: the stored latest
 * issue dates of its newspapers.
 */
object ServiceDataCleaner {

    /** The caller holds any transaction. */
    @JvmStatic
    fun clean(database: SQLiteDatabase, serviceId: Long) {
        database.delete("newspapers_latest_date", "service_id=?", arrayOf(serviceId.toString()))
    }
}
