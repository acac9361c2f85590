/*
 * Rebuilds the hub's top-level filters from the stored newspaper filter, passing the enabled flag
 * through. It writes them into the stored filters and the UI state, and does nothing while no
 * filters are stored.
 */
package publications.hub

import app.account.Resource
import filters.TopLevelFilterProvider

class FilterNewspapersLambda(private val viewModel: PublicationsHubViewModel) : (Boolean) -> Unit {

        override operator fun invoke(enabled: Boolean) {
            viewModel.localStoreFilters.data?.let { current ->
                if (viewModel.mirovikController.isEnabled && viewModel.mirovikController.account.isAuthorized()) {
                    viewModel.hasPremiumAccess = true
                }

                // prepare must run on the filter before getFilters reads from the provider.
                TopLevelFilterProvider.getInstance().prepare(current.newspaperFilter)
                val hubItemViews = TopLevelFilterProvider.getInstance()
                    .getFilters(current.newspaperFilter, viewModel.hasPremiumAccess, enabled)
                // An empty result leaves both the stored filters and the UI state unchanged.
                if (hubItemViews.isNotEmpty()) {
                    viewModel.localStoreFilters = Resource.SuccessResource(
                        PublicationsHubViewModel.LocalStoreFilters(
                            current.newspaperFilter,
                            hubItemViews
                        ), false
                    )
                    // The UI state is only replaced when it already holds a value.
                    viewModel.uiState.value?.let { uiState ->
                        viewModel.uiState.postValue(
                            uiState.copy(
                                topLevelFilters =
                                hubItemViews
                            )
                        )
                    }
                }
            }
        }
    }
