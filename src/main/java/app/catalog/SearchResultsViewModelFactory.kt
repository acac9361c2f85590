package app.catalog

import app.config.AppConfiguration
import app.search2.SearchViewModel
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel
import javax.inject.Provider

/**
 * Builds a new search results view model ([PublicationsSearchViewModel]) on every get() from the
 * search interactor and the configuration.
 */
class SearchResultsViewModelFactory(
    @JvmField val searchViewModelProvider: Provider<SearchViewModel>,
    @JvmField val appConfigurationProvider: Provider<*>,
) : dagger.internal.Factory<PublicationsSearchViewModel> {

    override fun get(): PublicationsSearchViewModel =
        PublicationsSearchViewModel(searchViewModelProvider.get(), appConfigurationProvider.get() as AppConfiguration)
}
