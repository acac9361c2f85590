/*
 * Handles a book picked in search by clearing the selected article and opening the book through
 * the navigation helper, with its cid passed as book_id.
 */
package app.publications.ui2

import android.os.Bundle
import app.di3.AppContext
import books.Book
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchBookSelectedAction(
  private val fragment: SearchFragment
) : (Book?) -> Unit {
  override fun invoke(book: Book?) {
    // A null book does nothing.
    if (book != null) {
      with(fragment) {
        viewModel.selectedArticle.postValue(null)
        val args = Bundle()
        args.putString("book_id", book.cid)
        AppContext.getInstance().getNavigationHelper().navigate(dialogRouter, args)
      }
    }
  }
}
