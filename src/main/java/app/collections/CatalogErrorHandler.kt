/*
 * Posts a failure to the owner's catalogState as the error resource toError builds from
 * resourcesManager.
 */
package app.collections

import app.ui2.toError
import kotlin.jvm.internal.Lambda

class CatalogErrorHandler(@JvmField val owner: CollectionsViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        owner.catalogState.setValue(error.toError(owner.resourcesManager))
    }

}
