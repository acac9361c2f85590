/*
 * Fetches the hot-spot flow through the view model's use cases. It collects the flow with
 * collectLatest, so a newer emission cancels handling of an unfinished one.
 */
package app.books

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class LoadDalraVanCoroutine(@JvmField val viewModel: BookDetailsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dalraVan = viewModel.getDalraVanUseCases.fetchHotSpots()
        dalraVan.collectLatest(LoadDalraVanEntityCoroutine(viewModel))
    }
}
