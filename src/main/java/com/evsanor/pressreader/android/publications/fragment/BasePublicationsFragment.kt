package com.evsanor.pressreader.android.publications.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import filters.FilterItem
import publications.hub.FilterStateSource

/**
 * Base of the catalog list screens (publications and books): the toolbar and filter bar the
 * subclass finds in its layout, and the filter state its view model holds.
 */
abstract class BasePublicationsFragment : BaseFragment() {

    var toolbar: PublicationsListToolbar? = null

    var filterView: PublicationsFilterView? = null

    /** The view model whose filter state this list shows. */
    abstract fun getStateHolder(): FilterStateSource

    /** The list's title, or null when it has none. */
    abstract fun getTitle(): String?

    /** Called when an update brings no filters to show. */
    abstract fun onEmptyHook()

    /**
     * Follows the holder's filter state while the view lives: each new state updates the content
     * with its top-level filters.
     */
    open fun loadContent() {
        getStateHolder().getFilterState().observe(viewLifecycleOwner, Observer { data ->
            updateContent(data.topLevelFilters, true)
        })
    }

    /**
     * Follows the holder's filter state while the view lives: the filter bar shows only while the
     * state offers something to pick (categories, countries, languages or regions).
     */
    open fun fillPopups() {
        getStateHolder().getFilterState().observe(viewLifecycleOwner, Observer { data ->
            val empty = data.categories.isEmpty() && data.countries.isEmpty() && data.languages.isEmpty() && data.regions == null
            filterView?.visibility = if (empty) View.GONE else View.VISIBLE
        })
    }

    /**
     * With no result of its own to bind, the list shows its title; an update without filters
     * goes to [onEmptyHook].
     */
    open fun updateContent(categories: List<FilterItem>?, refresh: Boolean) {
        getTitle()?.let { toolbar?.setTitle(it) }
        if (categories.isNullOrEmpty()) {
            onEmptyHook()
        }
    }

    /** The parent screen that opens the filters chosen in a child list. */
    interface PublicationsFragmentListener {
        fun onFilterSelected(filter: NewspaperFilter)

        fun onFilterItemClicked(filter: NewspaperFilter, view: View)
    }
}
