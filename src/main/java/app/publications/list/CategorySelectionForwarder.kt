/*
 * Passes each category selection from the categories view on to the owner's action listener, and
 * does nothing while no listener is set.
 */
package app.publications.list

import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.CategoriesView

class CategorySelectionForwarder(private val owner: HubContract) : CategoriesView.CategorySelectionListener {
    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        owner.actionListener?.onCategoryClick(category, filter)
    }
}
