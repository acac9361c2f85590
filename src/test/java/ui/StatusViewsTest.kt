package ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.ApiRequest as CatalogApiRequest
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.view.LoadingStatusView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** The loading status view as the screens that run use it. */
class StatusViewsTest : AppTest() {

    /**
     * Collects texts depth-first, in tree order. A view that is not VISIBLE ends the walk there,
     * so a GONE status view gives an empty list even though its children keep their own
     * visibility.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Finds the first text view, depth-first, whose text equals the given text exactly, whether or
     * not it is visible. It gives null when nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The server back, on a new port the app is pointed at. */
    private fun restartServer() {
        // server.start hands out a new URL, so both API clients are pointed at it again. Otherwise
        // Retry would still ask the stopped port.
        val url = server.start()
        ApiRequest.serverUrl = url
        CatalogApiRequest.serverUrl = url
    }

    /**
     * Set by openBooks. The details test needs it to read the dialog router after the book is
     * tapped.
     */
    private lateinit var main: Main

    /** The app started from its books link, past the first-run welcome; the server stopped first when [offline]. */
    private fun openBooks(offline: Boolean): View {
        main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/books")))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        // The server stops while the welcome is still up, before the tap that leads to the books
        // list, so the list opens with no server to answer.
        if (offline) server.stop()
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_maybe_later)!!.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is BooksListFragment })
        return main.mainRouter.topBaseFragment!!.requireView()
    }

    @Test
    fun booksListHidesItsStatusOnceTheBooksHaveCome() {
        val list = openBooks(false)
        val status = list.findViewById<LoadingStatusView>(R.id.books_catalog_loading_status_view)
        assertTrue(waitFor { texts(list).contains("The Lighthouse Keeper") })
        assertEquals(View.GONE, status.visibility)
    }

    @Test
    fun booksListWithoutTheServerShowsTheErrorInsteadOfTheList() {
        val list = openBooks(true)
        val status = list.findViewById<LoadingStatusView>(R.id.books_catalog_loading_status_view)
        // The spinner (its first child) gives way to the error message.
        assertTrue(waitLonger { status.visibility == View.VISIBLE && status.getChildAt(0).visibility == View.GONE })
        val app = RuntimeEnvironment.getApplication()
        // Only two visible texts remain in the status view, the error message and the Retry label,
        // in that order.
        assertEquals(listOf(app.getString(R.string.books_catalog_global_error_message), app.getString(R.string.btn_retry)), texts(status))
        // No books are listed while the error shows.
        assertEquals(0, list.findViewById<RecyclerView>(R.id.books_catalog_recycler_view).adapter!!.itemCount)

        // The server back, Retry loads the list.
        restartServer()
        // The status view's button is its Retry.
        status.button.performClick()
        assertTrue(waitFor { texts(list).contains("The Lighthouse Keeper") })
        assertEquals(View.GONE, status.visibility)
    }

    @Test
    fun bookDetailsWithoutTheServerShowTheErrorAndRetryLoadsThem() {
        val list = openBooks(false)
        assertTrue(waitFor { find(list, "The Lighthouse Keeper") != null })
        // Stopped only after the list has loaded, so only the book's own request meets no server.
        server.stop()
        (find(list, "The Lighthouse Keeper")!!.parent as View).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is BookDetailsFragment })
        val details = main.dialogRouter.topBaseFragment!!.requireView()
        val status = details.findViewById<LoadingStatusView>(R.id.book_loading_status_view)
        // A visible button marks the error state; the spinner alone would not show it.
        assertTrue(waitFor { status.visibility == View.VISIBLE && status.button.visibility == View.VISIBLE })
        // The book's description stays absent while its load has failed.
        assertTrue(!texts(details).contains("A keeper and the ships he watches."))

        restartServer()
        status.button.performClick()
        assertTrue(waitFor { texts(details).contains("A keeper and the ships he watches.") })
        assertEquals(View.GONE, status.visibility)
    }
}
