package app.books

import bookmodel.BooksListItem

class ResultPublisher(private val viewModel: BooksListViewModel) : (BooksListItem) -> Unit {
    override fun invoke(p1: BooksListItem) {
        // Each item goes to the list's item updates (justAddedLiveData), one call per item.
        viewModel.justAddedLiveData.setValue(p1)
    }
}
