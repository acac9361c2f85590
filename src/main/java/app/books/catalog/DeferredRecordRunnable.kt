package app.books.catalog

import android.util.Pair
import publications.hub.PublicationsHubViewModel

/**
 * Handles a hotspot account update on the main thread after its status was dispatched: when the
 * account changed (the pair's second item), the hub reloads with its cached catalogs dropped, so
 * what the new account gives is shown.
 */
class DeferredRecordRunnable(
    private val viewModel: PublicationsHubViewModel,
    private val update: Pair<*, *>
) : Runnable {
    override fun run() {
        if (update.second == true) {
            viewModel.reload(true)
        }
    }
}
