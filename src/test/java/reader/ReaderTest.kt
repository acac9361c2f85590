package reader

import app.di3.AppContext
import com.evsanor.pressreader.android.NewspaperView
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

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
}
