package app.books

import bookmodel.BooksListItem

class ResultPublisher(private val viewModel: BooksListViewModel) : (BooksListItem) -> Unit {
    override fun invoke(p1: BooksListItem) {
        // Each item goes to itemUpdates, one call per item.
        viewModel.itemUpdates.k(p1)
    }
}
