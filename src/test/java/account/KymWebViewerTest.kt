package account

import android.view.ViewGroup
import android.webkit.WebView
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppTest

/**
 * The KyM web viewer, with KyM switched on (it is off in this build's configuration): Downloaded shows
 * the stand-in's KyM panel of the library page; a tapped link opens its page in the KyM viewer, and the
 * page's close link (height 0) closes the viewer.
 */
class KymWebViewerTest : AppTest() {

    private fun viewer(main: Main) = main.currentFragment()?.topBaseFragment as? KymWebViewerFragment

    @Test
    fun aKymLinkOpensTheWebViewerAndItsCloseLinkClosesIt() {
        val main = startHome()
        AppContext.getInstance().configuration.kym.enabled = true
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        val panel = { main.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)?.webView }
        assertTrue(waitLonger { panel()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null })
        val html = shadowOf(panel()).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("The Harbour Chronicle"))
        val link = Regex("href=\"([^\"]*cid=1001[^\"]*)\"").find(html)!!.groupValues[1]

        shadowOf(panel()).webViewClient.shouldOverrideUrlLoading(panel(), link)
        assertTrue(waitFor { viewer(main)?.view != null })
        val page = viewer(main)!!.requireView() as WebView
        assertEquals(link, shadowOf(page).lastLoadedUrl)

        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "kym://height?height=0")
        assertTrue(waitFor { viewer(main) == null })
    }
}
