/*
 * Hands each BookState.Update it receives, unchanged, to the view model's bookState through k.
 */
package app.books

import bookstate.BookState

class ForwardStateLambda(private val viewModel: BookDetailsViewModel) : Function1<BookState.Update, Unit> {
    override fun invoke(state: BookState.Update) {
        viewModel.bookState.k(state)
    }
}
