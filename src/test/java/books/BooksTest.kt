package books

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest
import app.di3.AppContext
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import mylibrary.book.MyLibraryBookItem
import bookmodel.BooksListItem
import org.robolectric.shadows.ShadowDialog
import android.app.AlertDialog
import android.app.ProgressDialog
import org.robolectric.Shadows.shadowOf
import bookreader.BookReaderFragment
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment

/** Books: the books list and a book's details, as the app's books link opens them. */
class BooksTest : AppTest() {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The app started from its books link (past the first-run welcome), on the books list. */
    private fun openBooks(): Pair<Main, View> {
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/books")))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_maybe_later)!!.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is BooksListFragment })
        return main to main.mainRouter.topBaseFragment!!.requireView()
    }

    /** Each row of the books list by its section's name, with the titles of its books (the list laid out in full). */
    private fun sections(list: View): Map<String, List<String>> {
        val recycler = list.findViewById<RecyclerView>(R.id.books_catalog_recycler_view)!!
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.associate { row ->
            val names = texts(row)
            names.first() to names.drop(1)
        }
    }

    @Test
    fun booksListShowsFeaturedNewJustAddedAndEachCategory() {
        val (_, list) = openBooks()
        assertTrue(waitFor { texts(list).contains("The Lighthouse Keeper") })
        assertEquals(
            mapOf(
                "Featured" to listOf("The Lighthouse Keeper", "Rivers of the North"),
                "New releases" to listOf("La Maison du Lac"),
                "Just added" to listOf("Rivers of the North", "La Maison du Lac"),
                "Fiction" to listOf("The Lighthouse Keeper", "La Maison du Lac"),
                "History" to listOf("Rivers of the North", "The Salt Roads"),
            ),
            sections(list)
        )
    }

    @Test
    fun tappedBookShowsItsDetails() {
        val (main, list) = openBooks()
        assertTrue(waitFor { find(list, "The Lighthouse Keeper") != null })
        (find(list, "The Lighthouse Keeper")!!.parent as View).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is BookDetailsFragment })
        val details = main.dialogRouter.topBaseFragment!!.requireView()
        assertTrue(waitFor { texts(details).containsAll(listOf("The Lighthouse Keeper", "A novel", "Jon Vale", "Fiction", "A keeper and the ships he watches.")) })

        // A reload (as a finished download of the book makes) renders the details again with one divider and one list spacing, as before.
        val fragment = main.dialogRouter.topBaseFragment as BookDetailsFragment
        fragment.bookViewModel.loadBook(fragment.requireArguments().getString(BookDetailsFragment.KEY_BOOK_ID)!!)
        assertTrue(waitFor { fragment.scrollView?.visibility == View.VISIBLE && texts(details).contains("Jon Vale") })
        assertEquals(1, fragment.detailsRecyclerView!!.itemDecorationCount)
        assertEquals(1, fragment.moreBooksRecyclerView!!.itemDecorationCount)
    }

    /** The details of the book a user taps on the books list. */
    private fun openDetails(title: String): Pair<Main, BookDetailsFragment> {
        val (main, list) = openBooks()
        assertTrue(waitFor { find(list, title) != null })
        (find(list, title)!!.parent as View).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is BookDetailsFragment })
        return main to main.dialogRouter.topBaseFragment as BookDetailsFragment
    }

    @Test
    fun aFreeBookTakenAndDownloadedFromItsDetailsIsListedInTheLibrary() {
        val (main, details) = openDetails("The Lighthouse Keeper")
        // A free book (a product at price 0) shows its download control, not bound while the book isn't in the library.
        val control = details.requireView().findViewById<DownloadProgressView>(R.id.download_progress)
        assertTrue(waitFor { texts(details.requireView()).contains("A keeper and the ships he watches.") })
        assertEquals(View.VISIBLE, control.visibility)
        assertEquals(null, control.model)

        details.requireView().findViewById<View>(R.id.get_book_button).performClick()
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.findByIssueId("book_id_b501") != null && control.model != null })
        val item = library.findByIssueId("book_id_b501") as MyLibraryBookItem
        // The content licence the server issued; its content address is what the book's download fetches.
        assertTrue(item.licenseUrls.single().endsWith("/v1/content/c501/file?license=" + item.source!!.id))
        assertEquals(NewspaperDownloadProgress.Status.Stopped, control.model!!.stateRelay.value!!.status)

        // Downloads wait for Wi-Fi unless the reader allows mobile data: the download service's pass starts it once the phone joins Wi-Fi.
        reconnectOnWifi()
        assertTrue(waitLonger { control.model?.stateRelay?.value?.status == NewspaperDownloadProgress.Status.Ready })
        assertTrue(item.isComplete())
        // Ready, a tap on the control opens the book in the reader, which shows the downloaded file's book.txt.
        control.findViewById<View>(R.id.item_state).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is BookReaderFragment })
        assertTrue(texts(main.dialogRouter.topBaseFragment!!.requireView()).single().startsWith("The Lighthouse Keeper\nJon Vale"))

        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        assertTrue(waitFor { screen.viewModel.myLibraryCatalog.value?.contains(item) == true })
    }

    @Test
    fun aBookToBeBoughtGetsNoLicenceAndStaysOutOfTheLibrary() {
        val (_, details) = openDetails("Rivers of the North")
        assertTrue(waitFor { texts(details.requireView()).contains("How rivers shaped the northern towns.") })
        // Only a priced product: nothing to download.
        assertTrue(waitFor { details.requireView().findViewById<View>(R.id.download_progress).visibility == View.GONE })

        details.requireView().findViewById<View>(R.id.get_book_button).performClick()
        // The opening's progress dialog is an AlertDialog too: the refusal is the other one.
        fun refusal() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it !is ProgressDialog && it.isShowing }
        assertTrue(waitFor { refusal() != null })
        assertEquals(details.getString(R.string.books_license_expired_message), shadowOf(refusal()!!).message.toString())
        assertEquals(null, AppContext.getInstance().myLibrary().findByIssueId("book_id_b502"))
    }

    @Test
    fun aBooksRowShowingItsEndLoadsItsNextPage() {
        val (main, list) = openBooks()
        val fragment = main.mainRouter.topBaseFragment as BooksListFragment
        val loaded = mutableListOf<BooksListItem>()
        fragment.viewModel.justAddedLiveData.observeForever { loaded.add(it) }
        // The server's first page of the featured books (the row may already have its next page: it asks as it is laid out).
        assertTrue(waitFor { texts(list).contains("The Lighthouse Keeper") })
        // Laid out, the row has fewer than five covers left after the visible ones: it asks for its next page, appended to its books.
        assertTrue(waitFor { loaded.any { it is BooksListItem.FeaturedListItem } })
        assertEquals(listOf("The Lighthouse Keeper", "Rivers of the North", "The Salt Roads"),
            loaded.single { it is BooksListItem.FeaturedListItem }.items.map { it.title })
    }
}
