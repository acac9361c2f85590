package app.db

import android.database.sqlite.SQLiteDatabase
import app.sqlite.Database

/**
 * Keeps the catalog's bundle tables: the bundles of each service and the newspapers each bundle
 * holds.
 */
class CatalogDao : Database() {

    /** Removes the bundles of the service and their newspapers; the caller holds any transaction. */
    fun deleteByServiceId(database: SQLiteDatabase, serviceId: Long) {
        val args = arrayOf(serviceId.toString())
        database.delete("newspapers_to_bundles", "service_id=?", args)
        database.delete("bundles", "service_id=?", args)
    }
}
