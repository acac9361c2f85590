/*
 * When invoked, closes the fragment's router fragment, or does nothing if there is none.
 */
package app.books

import com.evsanor.pressreader.android.books.BooksListFragment

class RouterCloseLambda(private val fragment: BooksListFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.routerFragment?.close()
    }
}
