/*
 * Applies a loaded publication list to the owner's catalog state and notifies the callback. It
 * then starts one more load if the owner requested a refresh in the meantime.
 */
package app.search2

import app.account.Resource
import app.publications.viewmodel.ReloadOnResultLambda
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda

class CatalogStateUpdater(catalog: ArrayList<Publication2>, @JvmField val owner: CatalogLoader2,
                          @JvmField val state: Resource<List<Publication2>>, callback: ReloadOnResultLambda) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @JvmField
    val catalog: List<Publication2> = catalog

    @JvmField
    val callback: Function1<Resource<List<Publication2>>, Unit> = callback

    override fun invoke(publicationList: Any?): Any {
        val publications = publicationList as List<Publication2>?
        when {
            // This is an identity check, not equality. Receiving the exact catalog instance
            // restores the prepared state instead of wrapping the list with withData.
            publications === catalog -> {
                owner.catalogState = state
                callback(state)
            }
            // A null list changes neither the state nor the callback, but the refresh check below
            // still runs.
            publications != null -> {
                val data = Resource.withData<List<Publication2>>(owner.catalogState, publications).also {
                    owner.catalogState = it
                }
                callback(data)
            }
        }

        // The flag is cleared before loadCatalog, so one pending refresh triggers exactly one
        // extra load.
        if (owner.shouldRefresh) {
            owner.shouldRefresh = false
            // The cast holds because the constructor only accepts a ReloadOnResultLambda.
            owner.loadCatalog(callback as ReloadOnResultLambda)
        }

        return Unit
    }
}
