package articles

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppTest

/** Reading articles: an article opened the way a link opens it, its actions, bookmarks and translation. */
class ArticlesTest : AppTest() {

    /**
     * Collects the text of every visible TextView in depth-first order, EditTexts and buttons
     * included. A view that is not VISIBLE drops out along with its whole subtree, so hidden text
     * never matches.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The app started from a link to an article (past the first-run welcome), on the article's screen. */
    private fun openByLink(articleId: String): Pair<Main, View> {
        val main = startMain(
            Intent(RuntimeEnvironment.getApplication(), Main::class.java)
                .setData(Uri.parse("app://open/open?article_id=$articleId"))
        )
        // A link start shows the welcome first. Its "maybe later" button must be tapped before the
        // article details open on the main router.
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_maybe_later)!!.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is ArticleDetailsFragment })
        return main to main.mainRouter.topBaseFragment!!.requireView()
    }

    /** The tools under the article: share, share elsewhere, save, its actions, info. */
    private fun tool(screen: View, index: Int) = screen.findViewById<ViewGroup>(R.id.article_tools)!!.getChildAt(index)

    /** The collections the server keeps the article in, by name. */
    private fun savedIn(articleId: String): List<String> =
        ApiRequest(ServiceProvider.getService(), "v1/articles/$articleId/collections/").get().blockingGet()
            .asJsonObject["collections"].asJsonArray.map { it.asJsonObject["name"].asString }

    private fun signIn(main: Main) {
        // first throws if no AuthorizationFragment is attached, so callers must wait for the form
        // before calling.
        val form = main.dialogRouter.childFragmentManager.fragments.first { it is AuthorizationFragment }.requireView()
        form.findViewById<EditText>(R.id.user_name_input)!!.setText("reader@example.com")
        form.findViewById<TextInputLayout>(R.id.password)!!.editText!!.setText("reader-pass")
        form.findViewById<View>(R.id.sign_in_button)!!.performClick()
        assertTrue(waitFor { ServiceProvider.getService()?.isAnonymous == false })
    }

    /** Taps the collection named [name] in the save dialog, then OK. */
    private fun pickCollection(name: String) {
        // The latest dialog may be null or still filling in, so the wait requires it to be showing
        // and to list the name.
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(name) })
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.window!!.decorView
        // Unlike texts, this search ignores visibility and returns the first exact match.
        fun find(view: View, text: String): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }
        find(list, name)!!.performClick()
        find(list, RuntimeEnvironment.getApplication().getString(R.string.btn_ok))!!.performClick()
        // savedIn is only called after the dialog has closed.
        assertTrue(waitFor { !dialog.isShowing })
    }

    @Test
    fun linkOpensTheArticleWithItsTitleAndText() {
        val (_, screen) = openByLink("281001001")
        assertTrue(waitFor { texts(screen).contains("Ferry service returns after the storm") })
        // The body is matched by its opening words only, with startsWith.
        assertTrue(texts(screen).any { it.startsWith("The harbour ferries ran again on Saturday") })
        assertTrue(texts(screen).contains("The Harbour Chronicle"))
    }

    @Test
    fun savingAsksASignedOutReaderToSignInThenAddsAndRemovesTheBookmark() {
        val (main, screen) = openByLink("281001002")
        assertTrue(waitFor { texts(screen).contains("New library opens its doors") })
        // Signed out, the save tool opens the sign-in form instead of the collections dialog.
        tool(screen, 2).performClick()
        assertTrue(waitFor { main.dialogRouter.childFragmentManager.fragments.any { it is AuthorizationFragment } })
        signIn(main)

        // Signed in now, the same tool opens the collections dialog. Picking Harbour makes it the
        // article's only collection on the server.
        tool(screen, 2).performClick()
        pickCollection("Harbour")
        assertEquals(listOf("Harbour"), savedIn("281001002"))

        // A second pick of the same collection toggles it off and leaves the article in no
        // collection.
        tool(screen, 2).performClick()
        pickCollection("Harbour")
        assertEquals(emptyList<String>(), savedIn("281001002"))
    }

    @Test
    fun sharingOffersTheArticlesTitleToTheAppsThatShareText() {
        val (main, screen) = openByLink("281001003")
        assertTrue(waitFor { texts(screen).contains("Harbour council approves new pier") })
        // Child 1 starts a chooser activity. Robolectric records it, and nextStartedActivity
        // returns it.
        tool(screen, 1).performClick()
        val chooser = shadowOf(main).nextStartedActivity!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent carries
        // the title as its text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Harbour council approves new pier", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The rows of the popup last shown (the article's actions), by their text. */
    private fun popupRows(): Map<String, View> {
        // Builds each row anew from the popup's adapter and keys it by its first visible text. A
        // row without text is keyed by "", and for duplicate keys associateBy keeps the last row.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView as ListView
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.associateBy { texts(it).firstOrNull().orEmpty() }
    }

    @Test
    fun translateFromTheArticlesActionsShowsItInThePickedLanguage() {
        val (_, screen) = openByLink("281001001")
        assertTrue(waitFor { texts(screen).contains("Ferry service returns after the storm") })
        // Child 3 opens the actions popup rather than a dialog, so the wait looks at the latest
        // popup window.
        tool(screen, 3).performClick()
        assertTrue(waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        // A linked article's actions (no prolonged text view) offer translation, not saving.
        val rows = popupRows()
        assertFalse(rows.containsKey(RuntimeEnvironment.getApplication().getString(R.string.save_to_collection)))
        rows[RuntimeEnvironment.getApplication().getString(R.string.translate)]!!.performClick()

        // The picker offers the languages the server translates English into.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        // The language picker is the latest AlertDialog's list. Each item's toString is its label,
        // so exactly one language, French, is expected.
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val languages = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }
        assertEquals(listOf("French"), languages)
        // Clicks position 0 with a view freshly made by the adapter and an id of 0. The translated
        // title and body then replace the English ones on the same screen.
        picker.performItemClick(picker.adapter.getView(0, null, picker), 0, 0)
        assertTrue(waitFor { texts(screen).contains("Le service de traversier reprend après la tempête") })
        assertTrue(texts(screen).any { it.startsWith("Les traversiers du port ont repris samedi") })
    }

    /** The Font size entry of the article's actions opens its dialog, whose up button enlarges the article's text. */
    @Test
    fun fontSizeFromTheArticlesActionsEnlargesItsText() {
        val (_, screen) = openByLink("281001001")
        assertTrue(waitFor { texts(screen).contains("Ferry service returns after the storm") })
        val body = screen.findViewById<TextView>(R.id.content_text_view)
        // textSize is in pixels and is read before the dialog opens, so the later comparison sees
        // the change made by a single tap.
        val size = body.textSize
        tool(screen, 3).performClick()
        assertTrue(waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        popupRows()[RuntimeEnvironment.getApplication().getString(R.string.btn_font_size)]!!.performClick()
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        // Flattens the dialog's view tree in pre-order, so buttons and the seek bar can be picked
        // out by type.
        fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
        val dialog = all((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView)
        // The last ImageButton in tree order is taken as the up button.
        dialog.filterIsInstance<ImageButton>().last().performClick()
        assertTrue(waitFor { body.textSize > size })
        // single requires exactly one SeekBar in the dialog. Its progress must read 4 after the
        // one tap.
        assertEquals(4, dialog.filterIsInstance<SeekBar>().single().progress)
    }
}
