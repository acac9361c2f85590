package app.collections

import app.ui2.toError
import kotlin.jvm.internal.Lambda

class ProfileIdErrorHandler(@JvmField val owner: CollectionsViewModel) : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        // Reports profile lookup failures on profileIdState, using strings from resourcesManager.
        owner.profileIdState.setValue(error.toError(owner.resourcesManager))
    }


}
