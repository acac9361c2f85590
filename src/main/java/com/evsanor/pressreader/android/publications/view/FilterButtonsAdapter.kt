/*
 * Turns each filter button tap into a filter action and sets it on the view model's state live
 * data, so observers react to that tap.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.articles2.ContentInfo
import app.articles2.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.publications.filter.CountryFilterAction
import app.publications.filter.FilterAction
import app.publications.filter.LanguageFilterAction
import filters.FilterItem
import publications.hub.FilterStateSource as FilterViewModel
import publications.hub.LiveDataProvider

class FilterButtonsAdapter(viewModel: FilterViewModel,
                           private val filter: NewspaperFilter,
                           private val countries: List<ContentInfo>,
                           private val languages: List<Language>) : FilterButtonsView.Listener {

    /**
     * The view model passed to the constructor, held through its live data provider type so that
     * stateLiveData can be reached.
     */
    private val viewModel: LiveDataProvider = viewModel

    override fun onItemClick(item: FilterItem, itemView: View) {
        viewModel.stateLiveData.setValue(
                // 7: language button, 6: country button
                when (item.itemId) {
                    7 -> LanguageFilterAction(filter, languages, itemView)
                    6 -> CountryFilterAction(filter, countries, itemView)
                    else -> FilterAction(item.filterType, itemView)
                }
        )

        // postValue sends the null to the main thread later, so observers see the action set just
        // above before the state is cleared.
        viewModel.stateLiveData.postValue(null)
    }
}
