package links

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest

/** The news feed's links (DeepLinkHandler's Newsfeed kinds 5 and 10) opening what they name on a started app. */
class NewsfeedLinksTest : AppTest() {

    private fun link(uri: String) = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(uri))

    /** The bookmarks screen the main router shows, inside the reading flow's router. */
    private fun bookmarks(main: Main): BookmarksFragment? =
        (main.mainRouter.topBaseFragment as? FlowRouterFragment)?.topBaseFragment as? BookmarksFragment

    /** The rows of the popup last shown (an article's actions), by their text. */
    private fun popupRows(): Map<String, View> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow ?: return emptyMap()
        val rows = popup.contentView as ListView
        return (0 until rows.adapter.count).map { rows.adapter.getView(it, null, rows) }.associateBy { visibleTexts(it).firstOrNull().orEmpty() }
    }

    /** The collections the server keeps the article in, by name. */
    private fun savedIn(articleId: String): List<String> =
        ApiRequest(ServiceProvider.getService(), "v1/articles/$articleId/collections/").get().blockingGet()
            .asJsonObject["collections"].asJsonArray.map { it.asJsonObject["name"].asString }

    /** The app started, a reader signed in through the sign-in link, then the app started again from [uri]. */
    private fun signedInLink(uri: String): Main {
        startHome()
        startMain(link("app://open/sign-in"))
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        val form = shownDialog()!!.window!!.decorView
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText("reader@example.com")
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText("reader-pass")
        form.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { ServiceProvider.getService()?.isAnonymous == false && shownDialog() == null })
        val main = startMain(link(uri))
        assertTrue(waitFor { bookmarks(main) != null })
        return main
    }

    @Test
    fun aNewsFeedLinkOpensItsArticle() {
        val main = startHome(link("app://open/news_feed?articleId=281001003&fromWidget=true"))
        assertTrue(waitFor { main.mainRouter.topBaseFragment is ArticleDetailsFragment })
        val screen = main.mainRouter.topBaseFragment!!.requireView()
        assertTrue(waitFor { visibleTexts(screen).contains("Harbour council approves new pier") })
    }

    @Test
    fun aBookmarksLinkListsItsCollectionWhoseDeleteRemovesOne() {
        val main = signedInLink("app://open/channel?bookmarkId=c1")
        val list = bookmarks(main)!!.requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitLonger { laidOutTexts(list).contains("Ferry service returns after the storm") })
        // The card's menu offers Delete on the bookmarks screen; confirmed, the bookmark leaves the server and the list.
        list.findViewById<View>(R.id.image_contextMenu).performClick()
        assertTrue(waitFor { popupRows().containsKey(main.getString(R.string.btn_delete)) })
        popupRows()[main.getString(R.string.btn_delete)]!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { !laidOutTexts(list).contains("Ferry service returns after the storm") })
        assertEquals(emptyList<String>(), savedIn("281001001"))
    }

    @Test
    fun aBookmarksLinkToACollectionTheReaderHasNotSaysNoneAreSaved() {
        val main = signedInLink("app://open/channel?bookmarkId=c9")
        val screen = bookmarks(main)!!.requireView()
        assertTrue(waitLonger { visibleTexts(screen).contains(main.getString(R.string.bookmarks_view_empty)) })
    }
}
