package app.books

import bookmodel.BooksListItem

class ResultPublisher(private val viewModel: BooksListViewModel) : (BooksListItem) -> Unit {
    override fun invoke(listItem: BooksListItem) {
        // Each item goes to the list's item updates (justAddedLiveData), one call per item.
        viewModel.justAddedLiveData.setValue(listItem)
    }
}
