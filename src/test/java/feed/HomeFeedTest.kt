package feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import start.AppTest

/** The home's feed: the latest issues row above the collection tabs (issue 23). */
class HomeFeedTest : AppTest() {

    private fun openForYou(main: Main): OemMultipleRssHomeFragment {
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        return main.mainRouter.topBaseFragment as OemMultipleRssHomeFragment
    }

    @Test
    fun homeShowsTheLatestIssuesRow() {
        val home = openForYou(startHome())
        val row = home.requireView().findViewById<ViewGroup>(R.id.publications_holder).getChildAt(0) as PublicationsHomeView
        val cells = row.getChildAt(2) as RecyclerView
        assertTrue(waitFor { (cells.adapter?.itemCount ?: 0) >= 4 })
        cells.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        cells.layout(0, 0, 4000, 600)
        // Each of the stand-in's publications with its latest issue (data/catalog.json).
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val shown = (0 until cells.childCount).map { (cells.getChildAt(it).tag as HubItemView.Publication).item.newspaper }
            .map { it.cid + " " + day.format(it.issueDate) }
        assertEquals(listOf("1001 2026-12-14", "1002 2026-12-08", "2001 2026-12-14", "2002 2026-12-10"), shown)
    }
}
