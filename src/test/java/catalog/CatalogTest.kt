package catalog

import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import android.os.SystemClock
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Browse, reached from the navigation bar (the publications hub): its sections from the server, a publication's
 * issues, a category's publications, pull to refresh; the search screen of the app's search link.
 */
class CatalogTest : AppTest() {

    /** Browse from the navigation bar; the hub's sections once they show the featured books and the publications. */
    private fun browse(): Pair<Main, RecyclerView> {
        val main = startHome()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(1).performClick()
        val sections = main.findViewById<RecyclerView>(R.id.publications_sections)
        // Rows are laid out at once (no animations leaving old rows on screen while they end).
        sections.itemAnimator = null
        assertTrue(waitLonger { laidOutTexts(sections).contains("The Lighthouse Keeper") && covers(sections).size == 4 })
        return main to sections
    }

    /** The hub's publication covers, by their publications' titles. */
    private fun covers(sections: View): List<ThumbnailView> = find(sections, ThumbnailView::class.java)

    private fun ThumbnailView.title() = model!!.lazyTitle.value.trim()

    private fun hub(main: Main): PublicationsHubFragment =
        main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.filterIsInstance<PublicationsHubFragment>().first()

    /** The hub's sections: the top-level filters, the featured books, the publications' categories, the publications. */
    @Test
    fun hubShowsItsSections() {
        val (_, sections) = browse()
        assertEquals(
            listOf("My publications", "Books", "The Lighthouse Keeper", "Rivers of the North", "business", "news", "science",
                "Dec 14, 2026", "Dec 8, 2026", "Dec 14, 2026", "Dec 10, 2026"),
            laidOutTexts(sections)
        )
        assertEquals(listOf("The Harbour Chronicle", "Northern Business Review", "Le Courrier du Lac", "Sciences et Nature"), covers(sections).map { it.title() })
    }

    /** A category of the hub lists that category's publications. */
    @Test
    fun categoryOpensItsPublications() {
        val (main, sections) = browse()
        find(sections, TextView::class.java).first { it.text.toString() == "science" }.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.last() is PublicationsListFragment })
        val list = main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.last() as PublicationsListFragment
        assertTrue(waitLonger { list.listView?.itemsRecycler?.adapter != null })
        assertEquals(listOf("Sciences et Nature"), (list.listView!!.itemsRecycler.adapter as PublicationsAdapter)
            .currentList.filterIsInstance<HubItemView.Publication>().map { it.item.newspaper.title.trim() })
    }

    /** A featured book of the hub opens its details (HubActionHandler.onBookClick). */
    @Test
    fun featuredBookOpensItsDetails() {
        val (main, sections) = browse()
        (find(sections, TextView::class.java).first { it.text.toString() == "The Lighthouse Keeper" }.parent as View).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is BookDetailsFragment })
        assertEquals("b501", main.dialogRouter.topBaseFragment!!.arguments!!.getString(BookDetailsFragment.KEY_BOOK_ID))
    }

    /** Pulling the hub down reloads it: the spinner shows, the sections are built again from the server, the spinner goes. */
    @Test
    fun pullToRefreshReloadsTheHub() {
        val (main, _) = browse()
        val before = hub(main).viewModel.hubItems.value
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        var t = SystemClock.uptimeMillis()
        val down = t
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, 500f, 50f, 0))
        for (i in 1..10) {
            t += 10
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 500f, 50f + 80f * i, 0))
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, 500f, 850f, 0))
        assertTrue(swipe.isRefreshing)
        // The spinner's move into place ends on its last drawn frame, which starts the refresh; the
        // host draws no frames, so its end comes as that frame would bring it.
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it.animation != null }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        // The spinner stays while the hub loads again.
        assertTrue(swipe.isRefreshing)
        assertTrue(waitLonger { !swipe.isRefreshing && hub(main).viewModel.hubItems.value !== before &&
            hub(main).viewModel.hubItems.value!!.data!!.any { it is HubItemView.Books } })
    }

    /** A publication tapped in the hub opens its issues: the latest one, and the others on the calendar. */
    @Test
    fun publicationOpensItsIssuesWithTheirCalendar() {
        val (main, sections) = browse()
        covers(sections).first { it.title() == "The Harbour Chronicle" }.performClick()
        assertTrue(waitFor { (main.mainRouter.topBaseFragment as? OemOrderFragment)?.view != null })
        val screen = main.mainRouter.topBaseFragment!!.requireView()
        assertEquals("Mon, Dec 14, 2026", screen.findViewById<TextView>(R.id.issue_date).text.toString())

        val calendar = screen.findViewById<CalendarView>(R.id.calendar_view)
        calendar.anchorView!!.performClick()
        val days = ArrayList<TextView>()
        fun collect(v: View) {
            if (v is TextView && v.isEnabled && v.tag != null) days.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        assertTrue(waitFor { days.clear(); collect(calendar.content!!.flipper.currentView as TableLayout); days.size == 2 })
        assertEquals(listOf("13", "14"), days.map { it.text.toString() })
        days[0].performClick()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.issue_date).text.toString() == "Sun, Dec 13, 2026" })
    }

    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        if (root.visibility != View.VISIBLE) emptyList()
        else (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } else emptyList())

    /**
     * The search screen the app opens for app://open/search: a typed query lists the matching
     * publications; an empty query shows the suggestions instead of results.
     */
    @Test
    fun searchListsTheMatchingPublications() {
        startHome()
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(Uri.parse("app://open/search?term=harbour")))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is SearchFragment })
        val search = main.dialogRouter.topBaseFragment as SearchFragment
        val box = find(search.requireView().findViewById(R.id.search_view), EditText::class.java).first()
        assertTrue(waitFor { box.text.toString() == "harbour" })

        box.setText("chronicle")
        assertTrue(waitFor { search.viewModel.catalogResults.value?.data?.size == 1 })

        box.setText("")
        assertTrue(waitFor { search.requireView().findViewById<View>(R.id.suggestions_view).visibility == View.VISIBLE })
        assertEquals(View.GONE, search.requireView().findViewById<View>(R.id.view_pager).visibility)
    }
}
