package app.books

import android.widget.Toast
import app.account.Resource
import com.evsanor.pressreader.android.books.BooksListFragment

/**
 * Display a little [Toast] when there is an error.
 */
class ErrorToastShower(private val fragment: BooksListFragment) : (Resource.ErrorResource<*>) -> Unit {

    override fun invoke(error: Resource.ErrorResource<*>) {
        // Shows the error's message briefly. requireContext throws if the fragment isn't attached.
        Toast.makeText(fragment.requireContext(), error.message, Toast.LENGTH_SHORT).show()
    }

}
