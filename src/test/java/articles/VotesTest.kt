/*
 * Starts the app from an article link, dismisses the first-run welcome, and waits for the
 * article's vote buttons. It then checks the server's tally for that article before and after each
 * button. The private tally helper reads the server directly, so the checks see the server's state
 * rather than the screen. Order matters: the tally starts at zero, an up vote makes it 1, 1, 0,
 * and a down vote after it replaces that vote.
 */
package articles

import android.content.Intent
import android.net.Uri
import android.view.View
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** Voting on an article: its up and down buttons change the reader's vote in the server's tally. */
class VotesTest : AppTest() {

    /** The article's tally as the server keeps it for this reader: vote, up votes, down votes. */
    private fun tally(id: String): List<Int> =
        ApiRequest(ServiceProvider.getService(), "social/get").apply { addQueryParameter("id", id) }.get().blockingGet()
            .asJsonObject.let { listOf(it["Vote"].asInt, it["LikeItVotes"].asInt, it["HateItVotes"].asInt) }

    @Test
    fun upAndDownVotesChangeTheReadersVote() {
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/open?article_id=281001001")))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        // The welcome sits on the dialog router at start; its maybe-later button dismisses it
        // before the article's buttons are looked for on the main router.
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_maybe_later)!!.performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment?.view?.findViewById<View>(R.id.vote_up) != null })
        val screen = main.mainRouter.topBaseFragment!!.requireView()
        // No vote yet: vote 0, no up votes, no down votes.
        assertEquals(listOf(0, 0, 0), tally("281001001"))

        screen.findViewById<View>(R.id.vote_up).performClick()
        // The tally is waited for rather than read once, since the click's request reaches the
        // server after the click returns; one up vote gives vote 1, up count 1, down count 0.
        assertTrue(waitFor { tally("281001001") == listOf(1, 1, 0) })
        screen.findViewById<View>(R.id.vote_down).performClick()
        // A down vote after the up vote moves the reader's single vote rather than adding one:
        // vote -1, the up count back to 0 and one down vote.
        assertTrue(waitFor { tally("281001001") == listOf(-1, 0, 1) })
    }
}
