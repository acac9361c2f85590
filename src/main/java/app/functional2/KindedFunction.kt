package app.functional2

import android.content.ContentValues
import app.articles2.CatalogManager
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Kind 3 (the one in use): a loaded catalog replaces the rows of the manager's service in the
 * catalog table (the rows updateIssues later fills with the latest issues), then the catalog goes
 * on.
 */
class KindedFunction(private val kind: Int, private val target: Any) : Function<Any, SingleSource<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any> {
        val manager = target as CatalogManager
        saveCatalog(manager, value as List<Publication2>)
        return Single.just(value)
    }

    private fun saveCatalog(manager: CatalogManager, catalog: List<Publication2>) {
        val database = AppContext.getInstance().databaseHolder.open() ?: return
        val serviceId = manager.service.id
        try {
            database.beginTransaction()
            database.delete("newspapers", "service_id=?", arrayOf(serviceId.toString()))
            val values = ContentValues()
            for (publication in catalog) {
                values.put("cid", publication.cid)
                values.put("service_id", serviceId)
                database.insert("newspapers", null, values)
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        } finally {
            database.endTransaction()
        }
    }
}
