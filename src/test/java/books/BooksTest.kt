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
                "History" to listOf("Rivers of the North"),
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
    }
}
