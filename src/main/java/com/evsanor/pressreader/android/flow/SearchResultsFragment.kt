/*
 * Shows search results for one query inside the reading flow. On attach it records a search-screen
 * analytics event for the query. Once the view exists, it fills the search box and attaches a
 * HomeFeedAdapter fed by a SearchFeed2 built from the given service and query payload. The source
 * it reports is always Search.
 */
package com.evsanor.pressreader.android.flow

import analytics.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.di3.AppContext
import feed.SearchFeed2
import app.collections3.HomeFeedAdapter
import app.articledetails.ReadingSource
import app.search.QueryPayload

class SearchResultsFragment(
        private val service: Service?,
        private val params: QueryPayload
) : FlowFragment() {

    private val flowType = ReadingSource.Search
    override fun getSource(): ReadingSource = flowType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppContext.getInstance().analyticsService.trackSearchScreen(requireActivity(), params.query, AnalyticsEvents.SearchContext.ForYou)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false only fills in the text and does not submit the query again.
        searchView.setQuery(params.query, false)
        adapter = HomeFeedAdapter(
                SearchFeed2(service, params),
                internalListener,
                flowViewModel.pdfDocumentController,
                flowViewModel.articlePreviewLayoutManager,
                flowType,
                null
        )
        // If the recycler view is not available yet, the adapter is kept but not attached.
        recyclerView?.adapter = adapter
        setSpinnerText(getString(R.string.search_results))
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false)
    }
}
