package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.SortOrder
import com.evsanor.bp.android.R

/**
 * A row of the publication search results. The sorting row offers [sortOptions]: most relevant
 * first, or most recently published first.
 */
class SearchResultsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val sortOptions: List<SearchResultsArticlesAdapter.SortOption> by lazy {
        listOf(
            SearchResultsArticlesAdapter.SortOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
            SearchResultsArticlesAdapter.SortOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
        )
    }
}
