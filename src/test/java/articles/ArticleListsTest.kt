/*
 * Drives saved articles end to end. A test opens an article from a link, taps the save tool, signs
 * in when asked, picks a collection in the save dialog, then reads the Downloaded tab's list
 * through openDownloaded. An article's tag leads to the section of articles carrying that tag.
 * openByLink must run first, since toggleSaved and the list checks work on the Main and screen it
 * returns.
 */
package articles

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.AppTest

/** The saved articles, listed on the navigation bar's Downloaded tab under "Saved articles". */
class ArticleListsTest : AppTest() {

    /**
     * Depth-first search for the first TextView whose whole text equals text. Visibility is not
     * checked, so a hidden view can match.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun openByLink(articleId: String): Pair<Main, View> {
        val main = startMain(
            Intent(RuntimeEnvironment.getApplication(), Main::class.java)
                .setData(Uri.parse("app://open/open?article_id=$articleId"))
        )
        // A link start first shows the welcome on the dialog router. Only after its "maybe later"
        // tap does the article open on the main router.
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_maybe_later)!!.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is ArticleDetailsFragment })
        return main to main.mainRouter.topBaseFragment!!.requireView()
    }

    /** Taps the article's save tool (signing in first when asked), then [collection] in the dialog, then OK. */
    private fun toggleSaved(main: Main, screen: View, collection: String) {
        // Child 2 of the article tools is the save tool. The same view is tapped again after a
        // sign-in.
        val save = screen.findViewById<ViewGroup>(R.id.article_tools)!!.getChildAt(2)
        save.performClick()
        // Whether the sign-in form shows decides the branch. A signed-out tap only opens sign-in,
        // so after signing in the save tool is tapped again to reach the collections dialog.
        if (waitFor { main.dialogRouter.childFragmentManager.fragments.any { it is AuthorizationFragment } }) {
            val form = main.dialogRouter.childFragmentManager.fragments.first { it is AuthorizationFragment }.requireView()
            form.findViewById<EditText>(R.id.user_name_input)!!.setText("reader@example.com")
            form.findViewById<TextInputLayout>(R.id.password)!!.editText!!.setText("reader-pass")
            form.findViewById<View>(R.id.sign_in_button)!!.performClick()
            assertTrue(waitFor { ServiceProvider.getService()?.isAnonymous == false })
            save.performClick()
        }
        // The latest dialog may not exist yet, hence the null-safe call. It must both be showing
        // and list the collection before anything is tapped.
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains(collection) })
        val dialog = ShadowDialog.getLatestDialog()
        find(dialog.window!!.decorView, collection)!!.performClick()
        find(dialog.window!!.decorView, RuntimeEnvironment.getApplication().getString(R.string.btn_ok))!!.performClick()
        // Waiting for the dialog to close keeps the next step from reading the list before OK has
        // been handled.
        assertTrue(waitFor { !dialog.isShowing })
    }

    @Test
    fun anArticleSavedFromItsScreenIsListedWithTheEarlierOnesAndOpensWhenTapped() {
        val (main, screen) = openByLink("281001002")
        assertTrue(waitFor { visibleTexts(screen).contains("New library opens its doors") })
        toggleSaved(main, screen, "Harbour")

        val listed = openDownloaded(main)
        // listed is called at each check rather than read once, so every wait sees the list as it
        // is at that moment.
        assertTrue(waitFor { listed().contains("New library opens its doors") })
        assertTrue(listed().contains("Saved articles"))
        assertTrue(listed().contains("Ferry service returns after the storm"))

        // A tap on the saved article's row opens it, with the saved articles to swipe through.
        val recycler = main.mainRouter.topBaseFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        var row = find(recycler, "Ferry service returns after the storm")!!
        // Climbs from the title's TextView to the recycler's direct child, which is the row
        // itself, and taps that row.
        while (row.parent !== recycler) row = row.parent as View
        row.performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is ArticleFragment })
        val opened = main.dialogRouter.topBaseFragment!!.requireView()
        assertTrue(waitFor { laidOutTexts(opened, 1920).any { it.startsWith("The harbour ferries ran again on Saturday") } })
    }

    @Test
    fun anArticleTakenOutOfItsCollectionLeavesTheList() {
        val (main, screen) = openByLink("281001001")
        assertTrue(waitFor { visibleTexts(screen).contains("Ferry service returns after the storm") })
        // Article 281001001 is the one the first test finds already listed. Picking Saved here
        // toggles it out of that collection.
        toggleSaved(main, screen, "Saved")

        val listed = openDownloaded(main)
        assertTrue(waitFor { listed().contains("Saved articles") })
        // assertFalse passes only if the title never shows while waitFor checks.
        assertFalse(waitFor { listed().contains("Ferry service returns after the storm") })
    }

    @Test
    fun anArticlesTagOpensTheArticlesOfItsSection() {
        val (main, screen) = openByLink("281001003")
        assertTrue(waitFor { visibleTexts(screen).contains("Harbour") })
        // Searching only the tags panel makes the tap land on the tag rather than on another view
        // with the same text.
        find(screen.findViewById(R.id.tags_panel), "Harbour")!!.performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is ArticleCategoryFragment })
        val section = main.dialogRouter.topBaseFragment!!.requireView()
        // The articles the stand-in's data tags "Harbour".
        assertTrue(waitLonger { laidOutTexts(section).containsAll(listOf("Ferry service returns after the storm", "Harbour council approves new pier", "Rowing club wins the winter regatta")) })
    }
}
