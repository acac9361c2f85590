package links

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppContext
import app.library.MyLibraryItem
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.cyvevan.fragment.CyveVanFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest
import java.net.URL
import javax.imageio.ImageIO

/** The hotspot links (a hotspot's access token, find-hotspot, hotspot_map) opening the hot-spot screen. */
class HotSpotLinksTest : AppTest() {
    /** Starts the app from [link]. */
    private fun open(link: String): Main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(link)))

    /** The hotspots the hot-spot screen on top of [main] lists (their ids, as its rows show them). */
    private fun hotspots(main: Main): List<String> = (main.mainRouter.topBaseFragment as? CyveVanFragment)?.view
        ?.let { laidOutTexts(it.findViewById<RecyclerView>(R.id.cyvevan_list)) }.orEmpty()

    /** A hotspot's token is applied before its screen opens: the hotspot sponsors the device; a token the server doesn't know sponsors nothing. */
    @Test
    fun aHotspotTokenLinkSponsorsTheDeviceAndOpensTheHotSpotScreen() {
        val unknown = open("app://open/hotspot?token=no-such-token")
        assertTrue(waitLonger { unknown.mainRouter.topBaseFragment is CyveVanFragment })
        val mirovik = AppContext.getInstance().mirovikController
        assertFalse(mirovik.account.isAuthorized)

        val main = open("app://open/hotspot?jwt=hs4101-welcome")
        assertTrue(waitLonger { hotspots(main) == listOf("4101", "4203", "5102") })
        assertTrue(mirovik.account.isAuthorized)
        assertEquals("Harbour Café", mirovik.sponsor)
    }

    /** find-hotspot lists every hotspot the server names; a hotspot_map link only those in its bounds whose names (the ids its rows show) hold its search. */
    @Test
    fun findHotspotAndHotspotMapLinksListTheirHotspots() {
        // The reader lets the app use the device's location, which the list asks the server's hotspots for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val all = open("app://open/find-hotspot")
        assertTrue(waitLonger { hotspots(all) == listOf("4101", "4203", "5102") })
        val map = open("app://open/hotspot_map?search=4&southWestLat=48&southWestLng=-124&northEastLat=49&northEastLng=-123")
        assertTrue(waitLonger { hotspots(map) == listOf("4101") })
    }
}

/**
 * A featured document's link (order?document-id=) opening the document in the reader. A class of its own:
 * the featured content's address (AppSettings.serverUrl) is set once per process, from the first test's stand-in.
 */
class DocumentLinkTest : library.IssueTest() {
    /** Starts the app from [link]. */
    private fun open(link: String): Main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(link)))

    /**
     * A featured document's link opens it in the reader, kept in the library, and again from there, where
     * its pages show, then its cover in Downloaded; an id the server features no document under opens nothing.
     */
    @Test
    fun aDocumentLinkOpensTheFeaturedDocumentInTheReader() {
        onWifi()
        val none = open("app://open/order?document-id=9999")
        assertFalse(waitFor { shadowOf(none).nextStartedActivity != null })

        val main = open("app://open/order?document-id=7001")
        var started: Intent? = null
        assertTrue(waitLonger { started = shadowOf(main).nextStartedActivity; started != null })
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        assertEquals("doc_id_7001", started!!.getStringExtra("issue_id"))
        assertEquals("Harbour Visitor Guide", AppContext.getInstance().getLibrary().findDocument("doc_id_7001")!!.title)
        // Kept in the library, the document's link opens it in the reader straight away (DeepLinkItem.Reader).
        val again = open("app://open/order?document-id=7001")
        assertTrue(waitLonger { started = shadowOf(again).nextStartedActivity; started != null })
        assertEquals("doc_id_7001", started!!.getStringExtra("issue_id"))
        // The reader downloads the document as an issue and shows its pages, drawn from its PDF; a swipe turns to page 2.
        val view = Robolectric.buildActivity(NewspaperView::class.java, started).setup().get().renderView
        assertTrue(waitLonger { view.currentPage != null && view.isReady() })
        assertTrue("page 1 not drawn", waitLonger { shows(drawn(view), documentColour(1)) })
        swipeLeft(view)
        assertTrue(waitFor { view.currentPage.pageNumber == 2 })
        assertTrue("page 2 not drawn", waitLonger { shows(drawn(view), documentColour(2)) })
        // Downloaded's cell for the document shows the page its cover asks for, on the server that features it (getFilePath).
        openDownloaded(again)
        var cover: ThumbnailView? = null
        assertTrue(waitFor { cover = views(again.mainRouter.topBaseFragment!!.requireView(), ThumbnailView::class.java).firstOrNull { it.model?.newspaper?.cid == "7001" }; cover != null })
        val image = cover!!.findViewById<ImageView>(R.id.thumbnail)
        val page = (cover!!.model!!.newspaper as MyLibraryItem).currentPage
        assertTrue("cover not drawn", waitLonger { image.width > 0 && shows(drawn(image), documentColour(page)) })
    }

    /** Page [page]'s colour in the document, as the stand-in's page image (getimage) shows it. */
    private fun documentColour(page: Int): Int =
        ImageIO.read(URL("${ApiRequest.serverUrl}/getimage?cid=7001&page=$page&width=1")).getRGB(0, 0)
}
