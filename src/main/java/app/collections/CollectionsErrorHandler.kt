package app.collections

import app.ui2.toError
import kotlin.jvm.internal.Lambda

class CollectionsErrorHandler(@JvmField val owner: CollectionsViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        // Publishes the failure as the collections state, replacing any earlier list.
        owner.collectionsState.setValue(p1.toError(owner.resourcesManager))
    }

}
