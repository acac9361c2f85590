/*
 * Forwards a local store category pick to the publications filter view's listener with an adjusted
 * filter.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.list.LocalStoreCategoryAdapter
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsFilterUpdateAdapter(private val publicationsFilterView: PublicationsFilterView) : LocalStoreCategoryAdapter.OnCategorySelectedListener {

    override fun onCategorySelected(category: Category, filter: NewspaperFilter) {
        // The copy makes the filter's local store category its selected category, and the filter
        // passed in is left as it was.
        val newFilter = filter.copy(selectedCategory = filter.localStoreCategory)

        publicationsFilterView.listener?.onCategorySelected(category, newFilter)
    }
}
