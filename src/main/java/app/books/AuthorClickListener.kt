package app.books

import android.view.View
import bookmodel.BookAuthor
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import navigation.NavigationController

/**
 * An author chip of the book details: opens the catalog of all of the author's books, titled with
 * the author's name (the same filter as the details' "more by this author" section).
 */
class AuthorClickListener(private val author: BookAuthor, private val fragment: BookDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val filter = createBooksFilter(
            title = author.name,
            publication = NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                isoCode = "A01",
                author = author.id
            )
        )
        NavigationController.openCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            false,
            false
        )
    }
}
