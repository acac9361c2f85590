package app.collections

import app.ui2.toError
import kotlin.jvm.internal.Lambda

class CatalogErrorHandler(@JvmField val owner: CollectionsViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        // Failures reach observers as catalogState, replacing whatever value it held.
        owner.catalogState.setValue(p1.toError(owner.resourcesManager))
    }

}
