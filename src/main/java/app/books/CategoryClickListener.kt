/*
 * On a click on a book category, it opens the catalog filtered to that category. The filter uses
 * the category's name as its title and the ALL book section limited to the category's id. It is
 * opened through the fragment's page controller and router fragment, with both flags false.
 */
package app.books

import android.view.View
import bookmodel.BookCategory
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import navigation.NavigationController as CatalogNavigation

class CategoryClickListener(
    private val category: BookCategory,
    private val fragment: BookDetailsFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val filter = createBooksFilter(
            title = category.getName(),
            publication = NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                category.getId(),
            )
        )
        CatalogNavigation.openCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            false,
            false)
    }
}
