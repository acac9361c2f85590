/*
 * Card tests for a tag's section, opened from an article by link through its Harbour tag.
 * HarbourSection holds the shared steps. openSection sets main and returns the section view, card
 * climbs from a title to its whole card, and find matches exact text. CommentsTest taps a card's
 * comment count, which opens a CommentsThreadView popup, or shows a toast when offline.
 * SimilarArticlesTest runs with tablet landscape resources and follows a card's "more articles"
 * label into a nested list, then opens one of those articles. Every test must call openSection
 * before card or main are used.
 */
package articles

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.AppTest

/**
 * The article cards of a tag's section (ArticleCategoryFragment, opened from an article's "Harbour" tag): the
 * stand-in gives "Ferry service returns after the storm" three comments and two similar articles.
 */
abstract class HarbourSection : AppTest() {
    /**
     * Set only by openSection, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var main: Main

    /**
     * Depth-first exact-text search that ignores visibility and returns the first match.
     */
    protected fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The card (or a composite row's article) titled [title]. */
    protected fun card(list: View, title: String): View {
        // findViewById also checks the view itself and its descendants. The loop therefore climbs
        // to the first ancestor holding a status_similar view, which is the card. A title outside
        // any such card ends in a failed cast.
        var card = find(list, title)!!
        while (card.findViewById<View>(R.id.status_similar) == null) card = card.parent as View
        return card
    }

    /** Opens an article by link, then its tag's section; the section's view once its cards show. */
    protected fun openSection(): View {
        // This startHome overload takes the link itself, and the test waits for the article
        // details straight away.
        main = startHome(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/open?article_id=281001003")))
        assertTrue(waitFor { main.mainRouter.topBaseFragment is ArticleDetailsFragment })
        val article = main.mainRouter.topBaseFragment!!.requireView()
        assertTrue(waitFor { visibleTexts(article).contains("Harbour") })
        // The search is kept to the tags panel so the tap lands on the tag, not on some other view
        // with the same text.
        find(article.findViewById(R.id.tags_panel)!!, "Harbour")!!.performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is ArticleCategoryFragment })
        val section = main.dialogRouter.topBaseFragment!!.requireView()
        // The section is ready once both cards these tests use are laid out.
        assertTrue(waitLonger { laidOutTexts(section).containsAll(listOf("Ferry service returns after the storm", "Harbour council approves new pier")) })
        return section
    }
}

/** An article's comments, from its card's comments entry (the comment count). */
class CommentsTest : HarbourSection() {

    @Test
    fun aCardsCommentsEntryOpensTheThreadWithTheServersComments() {
        val ferry = card(openSection(), "Ferry service returns after the storm")
        val entry = ferry.findViewById<TextView>(R.id.status_comments)!!
        // isShown requires the entry and all its ancestors to be visible. The text is the comment
        // count, 3 for this article.
        assertTrue(entry.isShown && entry.text.toString() == "3")
        entry.performClick()
        // A lambda, so each check reads the latest popup. Before the tap lands there may be no
        // popup, or a popup of another kind.
        val thread = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView as? CommentsThreadView }
        assertTrue(waitLonger {
            // Each comment shows as one text made of the author, a newline, then the body.
            // containsAll ignores their order.
            thread()?.let { visibleTexts(it) }.orEmpty().containsAll(listOf(
                "Ines Varga\nGlad the morning crossing is back.", "Mara Lind\nThe evening one runs from Monday.", "Olek Dunn\nThe quay was packed at seven."))
        })
    }

    /** An article without comments or similar articles shows neither entry on its card. */
    @Test
    fun aCardWithoutCommentsOrSimilarsShowsNoEntry() {
        // For an article with no comments or similar articles, all three status views must be
        // GONE, not merely INVISIBLE.
        val pier = card(openSection(), "Harbour council approves new pier")
        assertEquals(View.GONE, pier.findViewById<View>(R.id.status_comments)!!.visibility)
        assertEquals(View.GONE, pier.findViewById<View>(R.id.status_comments_caption)!!.visibility)
        assertEquals(View.GONE, pier.findViewById<View>(R.id.status_similar)!!.visibility)
    }

    /** Offline, a tap on the comments entry says the connection is missing, and opens no thread. */
    @Test
    fun aCommentTapOfflineSaysSo() {
        val ferry = card(openSection(), "Ferry service returns after the storm")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The network is cut only after the section has loaded, so the offline check applies to
        // the tap alone.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ferry.findViewById<View>(R.id.status_comments)!!.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(R.string.error_problem_internet_connection) })
        // This also passes when no popup was ever shown, since null is not a CommentsThreadView.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView is CommentsThreadView)
    }
}

/** On a tablet, a section row's "N more articles" label lists the article's similar articles. */
@Config(qualifiers = "sw720dp-land")
class SimilarArticlesTest : HarbourSection() {

    @Test
    fun theMoreArticlesLabelListsTheSimilarArticlesAndOneOpens() {
        val ferry = card(openSection(), "Ferry service returns after the storm")
        val label = ferry.findViewById<TextView>(R.id.status_similar)!!
        // With two similar articles the label reads "2 more articles". It must also be shown on
        // this tablet layout.
        assertTrue(label.isShown && label.text.toString() == "2 more articles")
        label.performClick()
        // The similar list opens inside the section's own router, so the wait checks that router's
        // top fragment rather than the dialog router's.
        val router = main.dialogRouter.topBaseFragment as ArticleCategoryFragment
        assertTrue(waitFor { router.topBaseFragment is DataProviderFragment })
        val similars = router.topBaseFragment!!.requireView()
        assertTrue(waitLonger { laidOutTexts(similars).containsAll(listOf("Harbour council approves new pier", "New library opens its doors")) })
        // The nested list's header names the article whose similars it lists.
        assertTrue(visibleTexts(similars.findViewById(R.id.title_holder)!!).contains("Ferry service returns after the storm"))

        // card climbs to the whole card before the tap. The opened article then becomes the top
        // fragment of the dialog router.
        card(similars.findViewById<RecyclerView>(R.id.list)!!, "New library opens its doors").performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is ArticleFragment })
        assertTrue(waitLonger { laidOutTexts(main.dialogRouter.topBaseFragment!!.requireView()).contains("New library opens its doors") })
    }
}
