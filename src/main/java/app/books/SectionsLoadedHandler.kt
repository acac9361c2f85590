package app.books

import app.account.Resource
import bookmodel.BooksListItem

/** Publishes the book's related sections once all of them are loaded. */
internal class SectionsLoadedHandler(private val viewModel: BookDetailsViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(sections: Any?) {
        viewModel.bookSectionsLiveData.setValue(Resource.SuccessResource(sections as List<BooksListItem>, false))
    }
}
