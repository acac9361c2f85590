package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * A new choice in the article results' sort spinner: becomes the search's sort order and the
 * article search runs again with it. Picking the current option again does nothing.
 */
class SortSelectedListener(
    private val spinnerAdapter: SortSpinnerAdapter,
    private val selection: Ref.IntRef,
    private val adapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == selection.element) return
        selection.element = position
        spinnerAdapter.notifyDataSetChanged()
        val option = spinnerAdapter.getItem(position) ?: return
        val viewModel = adapter.viewModelRef.get() ?: return
        val repository = viewModel.searchRepository
        repository.sortOrder = option.sorting
        viewModel.setSearchParams(repository.searchArticleParams.params)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
