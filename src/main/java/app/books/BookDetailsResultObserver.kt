/*
 * Renders each state of the "more books" load on a BookDetailsFragment. Loading shows the progress
 * bar and hides the list. Success fills the list's BooksListAdapter and swaps the two views back.
 * Error hides the progress bar and shows the message in a short toast. Null and empty resources
 * leave the views unchanged.
 */
package app.books

import android.view.View
import android.widget.Toast
import app.account.Resource
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListAdapter

class BookDetailsResultObserver(
    private val fragment: BookDetailsFragment
) : (Resource<*>?) -> Unit {
    override fun invoke(resource: Resource<*>?) {
        with(fragment) {
            when (resource) {
                is Resource.LoadingResource -> {
                    moreBooksProgressBar?.visibility = View.VISIBLE
                    moreBooksRecyclerView?.visibility = View.GONE
                }
                is Resource.SuccessResource -> {
                    // If the list has no adapter, or its adapter is not a BooksListAdapter, the
                    // items are dropped, but the list is still made visible.
                    val adapter = moreBooksRecyclerView?.adapter as? BooksListAdapter
                    adapter?.run {
                        items = resource.data as List<bookmodel.BooksListItem>
                        notifyDataSetChanged()
                    }
                    moreBooksProgressBar?.visibility = View.GONE
                    moreBooksRecyclerView?.visibility = View.VISIBLE
                }
                is Resource.ErrorResource -> {
                    moreBooksProgressBar?.visibility = View.GONE
                    Toast.makeText(requireContext(),
                        resource.message, Toast.LENGTH_SHORT).apply {
                        show()
                    }
                }
                null, is Resource.Empty<*> -> {}
            }
        }
    }
}
