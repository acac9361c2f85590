/*
 * Selects one of three callbacks by kind: updating an IssuesViewModel on a service change,
 * producing a PublicationsViewModel's catalog stream on a tick, or turning a layout size into a
 * vertical offset.
 */
package app.billing2

import kotlin.Function1
import app.catalog4.PublicationsViewModel
import app.di3.AppContext
import app.events2.ServiceEvent as ServiceChangedEvent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class StateUpdater : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val event = obj as ServiceChangedEvent
                val viewModel = target as IssuesViewModel
                // Computed from the service held before this event: true only when a service with
                // that name is found and is not authorized; a name the manager does not find gives
                // false.
                viewModel.requiresSubscription.setValue(
                    !(viewModel.getIssueResponse().service.getName().let {
                        AppContext.getInstance().getServiceManager().findService(it)
                    }?.isAuthorized() ?: true)
                )
                // The new service is stored only after the flag has been computed from the old
                // one.
                viewModel.getIssueResponse().service = event.service

                return Unit
            }

            1 -> {
                val tick = obj as Long
                // Each tick yields the stream that buildCatalogStream returns.
                return (target as PublicationsViewModel).buildCatalogStream()
            }

            else -> {
                val size = obj as IntSize
                @Suppress("UNCHECKED_CAST")
                val offsetY = ((target as Function1<Any?, Any?>).invoke(size.height) as Number).toInt()
                return IntOffset(0, offsetY)
            }
        }
    }
}
