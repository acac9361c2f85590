package com.evsanor.pressreader.android.publications.adapter

/**
 * Told when a "see all" section header of the search results is tapped, with the filter whose page
 * shows all of that section.
 */
interface SearchPagerSeeAllListener {
    fun onFilterSelected(filterType: SearchResultsAdapter.SearchFilterType)
}
