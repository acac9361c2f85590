package catalog

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** Browse's publications hub: its sections from the server, a category opening its publications, pull to refresh. */
class HubTest : AppTest() {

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

    /** The publications of the hub's covers. */
    private fun covers(v: View): List<String> = when (v) {
        is ThumbnailView -> listOf(v.model!!.lazyTitle.value.trim())
        is ViewGroup -> (0 until v.childCount).flatMap { covers(v.getChildAt(it)) }
        else -> emptyList()
    }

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
        assertEquals(listOf("The Harbour Chronicle", "Northern Business Review", "Le Courrier du Lac", "Sciences et Nature"), covers(sections))
    }

    /** A category of the hub lists that category's publications. */
    @Test
    fun categoryOpensItsPublications() {
        val (main, sections) = browse()
        fun texts(v: View): List<TextView> =
            if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        texts(sections).first { it.text.toString() == "science" }.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.last() is PublicationsListFragment })
        val list = main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.last() as PublicationsListFragment
        assertTrue(waitLonger { list.listView?.itemsRecycler?.adapter != null })
        assertEquals(listOf("Sciences et Nature"), (list.listView!!.itemsRecycler.adapter as PublicationsAdapter)
            .currentList.filterIsInstance<HubItemView.Publication>().map { it.item.newspaper.title.trim() })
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
        assertTrue(waitLonger { !swipe.isRefreshing && hub(main).viewModel.hubItems.value !== before &&
            hub(main).viewModel.hubItems.value!!.data!!.any { it is HubItemView.Books } })
    }
}
