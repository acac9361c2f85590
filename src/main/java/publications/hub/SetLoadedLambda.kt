package publications.hub

import search.SearchViewModel

class SetLoadedLambda(private val viewModel: SearchViewModel, private val hideFilters: Boolean) :
        (Boolean) -> Unit {
        /**
         * Ignores success, always sets the searching and loading flags, then reloads the search.
         */
        override operator fun invoke(success: Boolean) {
            viewModel.searchingArticles = true
            viewModel.isLoading.value = true
            viewModel.loadSearch(hideFilters)
        }
    }
