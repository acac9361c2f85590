/*
 * Forwards a category pick and its optional filter to the publications filter view's listener, and
 * ignores the pick while that listener is null.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.CategoriesAdapter
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsCategoryAdapter(val publicationsFilterView: PublicationsFilterView) : CategoriesAdapter.OnCategorySelectedListener {

    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        publicationsFilterView.listener?.onCategorySelected(category, filter)
    }
}
