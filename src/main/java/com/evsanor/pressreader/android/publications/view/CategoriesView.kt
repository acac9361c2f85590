package com.evsanor.pressreader.android.publications.view

import adapter.CategoriesAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * A horizontal row of categories. A tapped category goes, with its filter, to [listener]; it is
 * dropped while none is set.
 */
class CategoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface CategorySelectionListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter?)
    }

    var listener: CategorySelectionListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Shows these categories of filter. */
    fun setCategories(filter: NewspaperFilter, categories: List<Category>) {
        adapter = CategoriesAdapter(filter, categories).also {
            it.listener = CategoriesViewAdapter(this)
        }
    }
}
