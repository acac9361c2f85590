/*
 * On click, wraps each category in a hub item, publishes a category filter action through the
 * shared state LiveData, then resets that value to null.
 */
package app.publications.ui4

import android.view.View
import app.articles2.Category
import app.publications.filter.CategoryFilterAction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import publications.hub.LiveDataProvider

class CategoryFilterClickListener(
    private val filter: NewspaperFilter,
    private val categories: List<Category>?,
    private val model: LiveDataProvider
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When the category list is null, the click does nothing and no action is published.
        categories?.run {
            // Each category becomes one HubItem.Category, so the wrapped list keeps the same order
            // and length.
            model.stateLiveData.value = CategoryFilterAction(filter,
                categories.map { appCategory -> HubItem.Category(appCategory) }, v)
            // reset
            model.stateLiveData.value = null
        }
    }
}
