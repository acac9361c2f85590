/*
 * Consumer whose behaviour depends on kind: kinds 0 to 4 call target as a function, while other
 * kinds treat target as a PublicationsHubViewModel and the item as an android Pair carrying a
 * status.
 */
package app.books.catalog

import android.util.Pair
import app.account.UiHandlerHolder as Dispatcher
import hotspot.Account as MirovikStatus
import app.settings.dialogs.MirovikController
import io.reactivex.functions.Consumer
import publications.hub.PublicationsHubViewModel

internal class PairResultHandler(private val kind: Int, private val target: Any?) : Consumer<Any?>, MirovikController.Callback {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        // Kinds 0 to 4 forward to the lambda. Other kinds need an android Pair item whose first is
        // a MirovikStatus.
        when (kind) {
            0, 1, 2, 3, 4 -> (target as (Any?) -> Any?)(p0)
            else -> {
                val newState = p0 as Pair<*, *>
                val viewModel = target as PublicationsHubViewModel
                // The status action is dispatched at once, while DeferredRecordRunnable with the
                // whole pair is posted to UiHandlerHolder's handler and runs later, after accept
                // returns.
                viewModel.dispatch(PublicationsHubViewModel.HubAction.MirovikStatusChanged(newState.first as MirovikStatus))
                Dispatcher.getHandler().post(DeferredRecordRunnable(viewModel, newState))
            }
        }
    }
}
