package reader

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The page reader on a tablet held sideways: pages shown in spreads (DoublePageNewspaperView). */
@Config(qualifiers = "sw720dp-land")
class TabletReaderTest : IssueTest() {
    /**
     * The three-page issue opens on page 1 alone on the right of its spread (a blank page 0 on the
     * left); a swipe turns by a spread to pages 2 and 3 side by side, both fitting the reader's width.
     */
    @Test
    fun pagesShowInSpreadsAndASwipeTurnsBySpread() {
        val reader = openFromDownloaded()
        assertTrue(reader.isDoublePage)
        val view = reader.renderView as DoublePageNewspaperView
        assertTrue(waitFor { view.isReady() })
        assertEquals(listOf(0, 1), view.currentBox.getLinks().map { it.page?.pageNumber })
        swipeLeft(view)
        assertTrue(waitFor { view.currentPage.pageNumber == 2 })
        assertEquals(listOf(2, 3), view.currentBox.getLinks().map { it.page?.pageNumber })
        val page = view.currentPage.layoutRect.width * view.scale
        assertEquals(2 * page, view.currentBox.getWidth().toFloat(), 2f)
        assertTrue(view.currentBox.getWidth() <= view.width)
    }

    /**
     * A tap beside the articles brings up the controls; the toolbar's page slider button opens the
     * full page slider with the issue's thumbnails, and page 3's turns the reader to its spread.
     */
    @Test
    fun thePageSlidersThumbnailTurnsToItsSpread() {
        val reader = openFromDownloaded()
        val view = reader.renderView as DoublePageNewspaperView
        assertTrue(waitFor { view.isReady() })
        tap(view, view.width / 2f, view.height * 0.9f)
        val button = reader.pageViewToolbar.findViewById<View>(R.id.icPageSlider)
        assertTrue(waitFor { button.isShown })
        button.performClick()
        val slider = reader.pageSlider
        val thumbnails = { views(slider.pageView, PageSliderPageView::class.java).filter { it.page != null } }
        assertTrue(waitFor { slider.isShown && thumbnails().size == 3 })
        val thumbnail = thumbnails().single { it.page!!.pageNumber == 3 }
        val at = IntArray(2).also { thumbnail.getLocationInWindow(it) }
        tap(reader.window.decorView, at[0] + thumbnail.width / 2f, at[1] + thumbnail.height / 2f)
        assertTrue(waitFor { view.currentPage.pageNumber == 2 })
        assertEquals(listOf(2, 3), view.currentBox.getLinks().map { it.page?.pageNumber })
    }

    /** A finger down and up at x, y; then the wait for a second tap runs out. */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
}
