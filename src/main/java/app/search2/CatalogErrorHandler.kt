/*
 * Turns a failed catalog load into an error resource. The owner's current catalog state is wrapped
 * by Resource.error, stored back on the owner and then passed to the callback.
 */
package app.search2

import app.account.Resource
import app.publications.viewmodel.ReloadOnResultLambda
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda

class CatalogErrorHandler(@JvmField val owner: CatalogLoader2, callback: ReloadOnResultLambda) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @JvmField
    val callback: Function1<Resource<List<Publication2>>, Unit> = callback

    override fun invoke(loadError: Any?): Any {
        // The loadError argument is never read, so only the owner's existing state goes into the
        // error resource.
        Resource.error(owner.catalogState, "", true).also {
            owner.catalogState = it
        }.also {
            callback(it)
        }
        return Unit
    }
}
