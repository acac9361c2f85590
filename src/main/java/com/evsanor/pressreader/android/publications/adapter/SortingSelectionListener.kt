package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import app.catalog3.SortOrder
import catalog2.PublicationRepository
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import search.SearchViewModel

/**
 * A new choice in the publication results' sort spinner: becomes the publications search's sort
 * order and the newspapers are searched again with it. Picking the current option again, or a
 * choice after the view model is gone, does nothing.
 */
class SortingSelectionListener(
    private val spinnerAdapter: SortSpinnerAdapter,
    private val selection: Ref.IntRef,
    private val viewModelRef: WeakReference<SearchViewModel>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == selection.element) return
        selection.element = position
        spinnerAdapter.notifyDataSetChanged()
        val option = spinnerAdapter.getItem(position) ?: return
        val viewModel = viewModelRef.get() ?: return
        // The publications search orders by relevance or by publishing date.
        viewModel.searchRepository.publicationsRepository.sortOrder =
            if (option.sorting == SortOrder.Date) PublicationRepository.SortOrder.PublishingDate
            else PublicationRepository.SortOrder.Relevance
        viewModel.searchNewspapers(viewModel.lastSearchQuery)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
