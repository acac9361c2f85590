package reader

import app.di3.AppContext
import com.evsanor.pressreader.android.NewspaperView
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.catalog.item.LibraryItemThumbnail
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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

    /** A finger swiped from right to left across the page turns to page 2. */
    @Test
    fun aSwipeTurnsThePage() {
        val view = openFromDownloaded().renderView
        assertTrue(waitFor { view.isReady() })
        val y = view.height / 2f
        var t = SystemClock.uptimeMillis()
        val down = t
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, view.width * 0.9f, y, 0))
        for (i in 1..8) {
            t += 10
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, view.width * (0.9f - 0.1f * i), y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, view.width * 0.1f, y, 0))
        assertTrue(waitFor { view.currentPage.pageNumber == 2 })
    }

    /** Orders and downloads issue 1001 of 2026-12-14, taps its cover under Downloaded and starts the reader the tap asked for. */
    private fun openFromDownloaded(): NewspaperView {
        onWifi()
        val main = orderSignedIn("1001", "20261214")
        val item = downloaded()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        var cover: ThumbnailView? = null
        assertTrue(waitFor { cover = covers(screen.requireView()).firstOrNull { it.model?.newspaper == item }; cover != null })
        assertTrue(cover!!.model is LibraryItemThumbnail)
        cover!!.performClick()
        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(main).nextStartedActivity; started != null })
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        val reader = Robolectric.buildActivity(NewspaperView::class.java, started).setup().get()
        assertTrue(waitFor { reader.renderView?.currentPage != null })
        return reader
    }

    private fun covers(view: View): List<ThumbnailView> = when (view) {
        is ThumbnailView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { covers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
