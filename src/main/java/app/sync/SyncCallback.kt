package app.sync

import app.library2.LibraryViewModel
import logging.Logger

/**
 * Runs once the library's issues are synced. Kind 1: the LibraryViewModel target then brings its
 * book items in line with the server (updateMyLibraryBookItemsCatalog), tracked in its
 * disposables.
 */
class SyncCallback(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            1 -> {
                val viewModel = target as LibraryViewModel
                viewModel.disposables.add(
                    viewModel.updateMyLibraryBookItemsCatalog()
                        .subscribe({ }, { Logger.error(it) })
                )
            }
        }
    }
}
