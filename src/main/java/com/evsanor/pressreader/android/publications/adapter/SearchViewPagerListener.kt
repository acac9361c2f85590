package com.evsanor.pressreader.android.publications.adapter

/**
 * The screen that holds the search pager: it switches the pager to the page of a filter when a
 * result section asks for it.
 */
interface SearchViewPagerListener {
    fun openSection(destination: SearchResultsAdapter.SearchFilterType)
}
