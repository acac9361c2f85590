package publications.hub

import search.SearchViewModel

class SetLoadedLambda(private val viewModel: SearchViewModel, private val hideFilters: Boolean) :
        (Boolean) -> Unit {
        /**
         * Ignores success, always sets the searching and loading flags, then reloads the search.
         */
        override operator fun invoke(success: Boolean) {
            viewModel.articleSearchActive = true
            viewModel.isLoading.value = true
            SearchViewModel.run { viewModel.loadSearch(hideFilters) }
        }
    }
