package app.functional2

import app.articles2.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The last step of a quick-refresh service's catalog load: the latest issues of the loaded
 * catalog are fetched and stored (CatalogManager.updateIssues), then the catalog goes on.
 */
class ItemsMapper(private val manager: CatalogManager) : Function<Any, SingleSource<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(catalog: Any): SingleSource<Any> =
        manager.fetchLatestReadIssues(catalog as List<Publication2>).map { issues ->
            manager.updateIssues(issues)
            catalog
        }
}
