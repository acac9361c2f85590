/*
 * Turns search input and repository results into screen state and one-off effects. Text events go
 * to the repository's queryRelay, and the repository's results LiveData is mapped into SearchState
 * while something observes it. ClearSearch becomes a Close effect. The filter stays null until the
 * fragment seeds it, which marks a view model that has not been set up yet. onCleared releases the
 * disposables and the repository's subscriptions.
 */
package com.evsanor.pressreader.android.publications.ui.search

import androidx.lifecycle.map
import mvi.AccountsViewModel
import mvi.ViewEvent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.config.AppConfiguration
import publications.hub.SearchResult
import app.search2.SearchViewModel
import app.account.Resource

class PublicationsSearchViewModel(
    val searchRepository: SearchViewModel,
    val appConfiguration: AppConfiguration
) : AccountsViewModel() {
    var filter: NewspaperFilter? = null
    var onlyTitles: Boolean? = null

    val disposables = io.reactivex.disposables.CompositeDisposable()

    var query: String = ""

    /**
     * With the books feature on, it builds a fresh All filter that keeps only the section id and
     * folds any category starting with "books" to "books" (e.g. "books-fiction" becomes "books"; a
     * null filter gives no category). With the feature off, it returns the stored filter or a new
     * All filter.
     */
    fun resolveFilter(): NewspaperFilter {
        return if (appConfiguration.features.booksFilterEnabled) {
            createAllFilter().also {
                if (filter?.categoryId.orEmpty().startsWith("books")) {
                    it.categoryId = "books"
                }
                it.sectionId = filter?.sectionId
            }
        } else {
            filter ?: createAllFilter()
        }
    }

    /**
     * The mapped value is Unit; what matters is the setState call, which runs only while the
     * LiveData is observed. Both newspaper flags are true unless onlyTitles is true, and a null
     * flag counts as false. Null newspapers become an empty list.
     */
    val results = searchRepository.resultsLiveData.map { results ->
        val searchResult = results.data?.run {
            SearchResult(
                filter = filter,
                newspapers = newspapers.data?.map { newspaper ->
                    HubItemView.Publication(
                        HubItem.Newspaper(
                            newspaper,
                            !(this@PublicationsSearchViewModel.onlyTitles ?: false),
                            !(this@PublicationsSearchViewModel.onlyTitles ?: false)
                        )
                    )
                } ?: emptyList(),
                countries = countries,
                categories = categories,
                languages = languages,
                regions = regions,
                customCategories = customCategories
            )
        }

        // Keeps the resource kind and error details but swaps its payload for the SearchResult.
        val searchResults = results.withData(searchResult)

        when (searchResults) {
            is Resource.ErrorResource -> setState(SearchState.SearchError(searchResults.message, searchResults.retryable))
            is Resource.SuccessResource -> setState(SearchState.SearchResultProvided(searchResults.data))
            is Resource.LoadingResource -> setState(SearchState.Loading)
            is Resource.Empty -> setState(SearchState.Empty)
        }
    }

    override fun onCleared() {
        disposables.clear()
        searchRepository.disposeAll()
    }

    /**
     * Starts as Loading, so the spinner shows until the first result arrives.
     */
    override val initialState = SearchState.Loading

    override fun onEvent(event: ViewEvent) {
        when (event) {
            // Clearing closes the screen rather than resetting the query.
            SearchEvent.ClearSearch -> emitAction(SearchEffect.Close)
            is SearchEvent.SearchCharacter -> {
                // Each change sends the full current text, not one character.
                searchRepository.queryRelay.onNext(event.query)
            }
        }
    }
}
