package app.publications.ui4

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import search.SearchViewModel

/**
 * Undoes the two observe calls made in SearchBooksLayoutCallback; keep both sets in step.
 */
class SearchBooksClearAction(
    private val view: SearchResultsBooksView,
    private val viewModel: SearchViewModel
) : Function0<Unit> {

    override fun invoke() {
        viewModel.booksSearchResults.removeObserver(view)
        viewModel.mappedArticles.removeObserver(view.presenter)
    }
}
