/*
 * On a click on a book's series, it opens the catalog filtered to that series. The filter uses the
 * series text as its title and the ALL book section with seriesId as its series. It is opened
 * through the fragment's page controller and router fragment, with both flags false.
 */
package app.books

import android.view.View
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import navigation.NavigationController as CatalogNavigation

class SeriesClickListener(private val seriesText: String, private val seriesId: Int, private val fragment: BookDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val filter = createBooksFilter(
            title = seriesText,
            publication = NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                series = seriesId
            )
        )
        CatalogNavigation.openCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            false,
            false
        )
    }
}
