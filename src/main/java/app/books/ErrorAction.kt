package app.books

import app.account.Resource

/** Publishes a failed load of the book's related sections. */
internal class ErrorAction(private val viewModel: BookDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.bookSectionsLiveData.setValue(Resource.ErrorResource(error.message ?: "", false))
    }
}
