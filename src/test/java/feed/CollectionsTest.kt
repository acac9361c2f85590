package feed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** The reader's collections in an article's save dialog (the article screen's save tool): its empty list and a failed save. */
class CollectionsTest : AppTest() {

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The view of the dialog on screen that shows [text]. */
    private fun inDialog(text: String): View? {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return shownDialog()?.window?.decorView?.let { find(it) }
    }

    /** The article's screen, opened by its link, with its save dialog open for [user]. */
    private fun openSaveDialog(articleId: String, user: String, password: String): Main {
        val main = startHome(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/open?article_id=$articleId")))
        assertTrue(waitFor { main.mainRouter.topBaseFragment is ArticleDetailsFragment })
        val save = main.mainRouter.topBaseFragment!!.requireView().findViewById<ViewGroup>(R.id.article_tools).getChildAt(2)
        // A signed-out reader is asked to sign in first.
        save.performClick()
        signIn(main, user, password)
        save.performClick()
        assertTrue(waitFor { shownDialog() != null && inDialog(string(R.string.btn_ok)) != null })
        return main
    }

    @Test
    fun aReaderWithoutCollectionsIsToldSoAndCannotSave() {
        openSaveDialog("281001002", "subscriber@example.com", "subscriber-pass")
        assertTrue(waitFor { dialogText().contains(string(R.string.collections_empty_result)) })
        assertFalse(inDialog(string(R.string.btn_ok))!!.isEnabled)
    }

    @Test
    fun aSaveThatCannotReachTheServerSaysSoAndCanBeTriedAgain() {
        openSaveDialog("281001002", "reader@example.com", "reader-pass")
        assertTrue(waitFor { inDialog("Harbour") != null && inDialog(string(R.string.btn_ok))!!.isEnabled })
        inDialog("Harbour")!!.performClick()
        // The connection is lost before OK is tapped.
        server.stop()
        inDialog(string(R.string.btn_ok))!!.performClick()
        assertTrue(waitFor { dialogText().contains(string(R.string.error_connection)) })
        assertTrue(inDialog(string(R.string.btn_ok))!!.isEnabled)
    }
}
