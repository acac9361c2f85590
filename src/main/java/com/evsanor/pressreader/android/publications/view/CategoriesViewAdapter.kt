/*
 * Passes a category pick and its optional filter straight to the categories view's listener, and
 * does nothing while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.CategoriesAdapter
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CategoriesViewAdapter(val categoriesView: CategoriesView) : CategoriesAdapter.OnCategorySelectedListener {

    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        categoriesView.listener?.onCategorySelected(category, filter)
    }
}
