package publications.hub

import search.SearchViewModel

class SetLoadedLambda(private val viewModel: SearchViewModel, private val hideFilters: Boolean) :
        (Boolean) -> Unit {
        /**
         * Ignores success, always sets the searching flag, loads the search, then the loading flag:
         * the screen's setup it starts (a link's query in the box) finds the catalog search ready.
         */
        override operator fun invoke(success: Boolean) {
            viewModel.articleSearchActive = true
            SearchViewModel.run { viewModel.loadSearch(hideFilters) }
            viewModel.isLoading.value = true
        }
    }
