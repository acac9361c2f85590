/*
 * Posts a collections-request failure to collectionsState as the error resource toError builds
 * with resourcesManager.
 */
package app.collections

import app.ui2.toError
import kotlin.jvm.internal.Lambda

class CollectionsErrorHandler(@JvmField val owner: CollectionsViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        owner.collectionsState.setValue(error.toError(owner.resourcesManager))
    }

}
