package reader

import app.di3.AppContext
import com.evsanor.pressreader.android.NewspaperView
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.SystemClock
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import com.evsanor.bp.android.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import java.time.Duration
import android.widget.TextView
import com.evsanor.pressreader.android.flow.articles.ArticleFragment

/**
 * The page reader (NewspaperView) on a downloaded issue: it reads the issue's layout and opens on
 * its first page.
 */
class ReaderTest : IssueTest() {
    @Test
    fun theReaderOpensADownloadedIssueOnItsFirstPage() {
        onWifi()
        orderSignedIn("1001", "20261214")
        val item = downloaded()
        // The reader as the app starts it for a library item (StartReaderAction, the library cell).
        val intent = AppContext.getInstance().navigationController.buildReaderIntent(item)
        val reader = Robolectric.buildActivity(NewspaperView::class.java, intent).setup().get()
        assertTrue(waitFor { reader.renderView?.currentPage != null })
        assertEquals(1, reader.renderView.currentPage.pageNumber)
        assertEquals(3, reader.issueItem.issueLayout!!.getPageList(false)!!.size)
    }

    /** A downloaded issue's cover under Downloaded (the navigation bar's third item), tapped, opens the reader on page 1. */
    @Test
    fun aDownloadedIssueTappedInTheLibraryOpensTheReader() {
        val reader = openFromDownloaded()
        assertEquals(1, reader.renderView.currentPage.pageNumber)
    }

    /**
     * The page is drawn from the issue's PDF (page 1's colour over the view); a finger swiped from right to
     * left across it turns to page 2, drawn in its own colour. The reader's screenshot goes to target/reader.png.
     */
    @Test
    fun aSwipeTurnsThePage() {
        val view = openFromDownloaded().renderView
        assertTrue(waitFor { view.isReady() })
        assertTrue("page 1 not drawn", waitLonger { shows(drawn(view), pageColour(1)) })
        java.io.File("target/reader.png").outputStream().use { drawn(view.rootView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        swipeLeft(view)
        assertTrue(waitFor { view.currentPage.pageNumber == 2 })
        assertTrue("page 2 not drawn", waitLonger { shows(drawn(view), pageColour(2)) })
    }

    /** Page 1, alone on the phone's screen, takes the whole width of the reader (its height fits within). */
    @Test
    fun aLonePageTakesTheWholeView() {
        val view = openFromDownloaded().renderView
        assertTrue(waitFor { view.isReady() })
        val page = view.currentPage.layoutRect
        assertEquals(view.width.toFloat(), page.width * view.scale, 1f)
        assertTrue(page.height * view.scale <= view.height)
        assertEquals(0f, view.offsetX, 1f)
    }

    /** On a phone held sideways, a double tap beside the articles zooms the page in to the reader's width, and a second one zooms out. */
    @Test
    @Config(qualifiers = "land")
    fun aDoubleTapZoomsInAndAgainOut() {
        val view = openFromDownloaded().renderView
        assertTrue(waitFor { view.isReady() })
        val fit = view.scale
        doubleTap(view, view.width / 2f, view.height * 0.9f)
        assertTrue(view.isZoomedIn())
        assertEquals(view.width.toFloat(), view.currentPage.layoutRect.width * view.scale, 1f)
        doubleTap(view, view.width / 2f, view.height * 0.9f)
        assertTrue(!view.isZoomedIn())
        assertEquals(fit, view.scale, 0.001f)
        assertEquals(1, view.currentPage.pageNumber)
    }

    /** A slow drag (the finger rests before it lifts, so no fling) short of the page's middle lets the page settle back; one past the middle turns to page 2. */
    @Test
    fun aSlowDragPastTheMiddleTurnsThePage() {
        val view = openFromDownloaded().renderView
        assertTrue(waitFor { view.isReady() })
        slowDrag(view, 0.9f, 0.55f)
        assertEquals(1, view.currentPage.pageNumber)
        assertEquals(0f, view.offsetX, 1f)
        slowDrag(view, 0.9f, 0.3f)
        assertEquals(2, view.currentPage.pageNumber)
    }

    /** A tap on the first article's region of page 1 opens that article over the pages. */
    @Test
    fun aTapOnAnArticleOpensIt() {
        val reader = openFromDownloaded()
        val view = reader.renderView
        assertTrue(waitFor { view.isReady() })
        // The stand-in's first article covers 40,40 520x300 of the 600x800 page.
        tap(view, view.offsetX + 300 * view.scale, view.paddingTop + view.offsetY + view.getPageTop(view.currentPage, view.scale) + 150 * view.scale)
        assertTrue(waitFor { reader.routerFragment.topBaseFragment is ArticleFragment })
        val title = reader.routerFragment.topBaseFragment!!.requireView().findViewById<TextView>(R.id.title)
        assertEquals("Harbour council approves new pier", title.text.toString())
    }

    /** A tap beside the articles brings up the controls with the page strip, its thumbnails drawn; the one of page 3 turns the reader to page 3. */
    @Test
    fun aThumbnailInThePageStripTurnsToItsPage() {
        val reader = openFromDownloaded()
        val view = reader.renderView
        assertTrue(waitFor { view.isReady() })
        tap(view, view.width / 2f, view.height * 0.9f)
        val strip = reader.pageViewToolbar.pageSlider
        assertTrue(waitFor { strip.isShown && views(strip, PageSliderPageView::class.java).isNotEmpty() })
        // Each thumbnail is drawn: it shows its page.
        assertTrue(waitLonger { views(strip, PageSliderPageView::class.java).filter { it.page != null }.all { shows(drawn(it), pageColour(it.page!!.pageNumber)) } })
        // Each shown page's thumbnail is rendered from the PDF into its thumbnail file too.
        val slider = strip.controller
        assertTrue(waitLonger { views(strip, PageSliderPageView::class.java).mapNotNull { it.page }.all { slider.libraryItem.getPageImageFile(it.pageNumber, slider.itemImageHeight, "thumbnail", true).length() > 0 } })
        val thumbnail = views(strip, PageSliderPageView::class.java).single { it.page?.pageNumber == 3 }
        val at = IntArray(2).also { thumbnail.getLocationInWindow(it) }
        tap(reader.window.decorView, at[0] + thumbnail.width / 2f, at[1] + thumbnail.height / 2f)
        assertTrue(waitFor { view.currentPage.pageNumber == 3 })
    }

    private fun touch(view: View, action: Int, x: Float, y: Float, down: Long, at: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0))
    }

    /** A finger down and up at x, y; then the wait for a second tap runs out. */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t)
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun doubleTap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t)
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 50)
        touch(view, MotionEvent.ACTION_DOWN, x, y, t + 150, t + 150)
        touch(view, MotionEvent.ACTION_UP, x, y, t + 150, t + 200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Drags from one fraction of the width to another in small steps, rests there, then lifts. */
    private fun slowDrag(view: View, from: Float, to: Float) {
        val y = view.height / 2f
        var t = SystemClock.uptimeMillis()
        val down = t
        touch(view, MotionEvent.ACTION_DOWN, view.width * from, y, down, t)
        for (i in 1..20) {
            t += 40
            touch(view, MotionEvent.ACTION_MOVE, view.width * (from + (to - from) * i / 20), y, down, t)
        }
        repeat(5) {
            t += 40
            touch(view, MotionEvent.ACTION_MOVE, view.width * to, y, down, t)
        }
        touch(view, MotionEvent.ACTION_UP, view.width * to, y, down, t + 40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
