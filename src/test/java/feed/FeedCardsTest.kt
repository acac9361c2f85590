/*
 * Exercises the cards in the For You tabs. It covers a gift campaign card's text, share intent and
 * claim after sign-in, an article card's menu saving after sign-in, and campaign deep links.
 * tabList opens the home from the navigation bar, selects a tab and returns that tab's list.
 * giftCard and firstCard lay the list out again while waiting, because rows appear only after data
 * arrives and a layout pass. Actions that need an account go to the sign-in form first, so tests
 * click, sign in, then click again.
 */
package feed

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
import com.evsanor.pressreader.android.campaigns.CampaignFragment
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest

/** A For You tab's cards: a gift campaign's card with its share and open, an article card's menu; a campaign link's landing. */
class FeedCardsTest : AppTest() {

    /** The list of the For You tab [index] (Business holds the stand-in's gift campaign), laid out. */
    private fun tabList(main: Main, index: Int): RecyclerView {
        // The first navigation bar child opens the For You home; the cast below relies on the
        // router showing it.
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        val home = main.mainRouter.topBaseFragment as OemMultipleRssHomeFragment
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(waitFor { tabs.tabCount > index })
        tabs.getTabAt(index)!!.select()
        // Tab ids follow the tab position counted from one, so index 1 expects the page whose
        // selected collection is t2.
        val id = "t" + (index + 1)
        // Only a page with a created view counts, so requireView below always finds one.
        fun page() = home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().firstOrNull { it.viewModel.selectedCollection?.id == id && it.view != null }
        assertTrue(waitFor { page() != null })
        return page()!!.requireView().findViewById(R.id.collection_recycler_view)
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /** The gift card of the list, once shown. */
    private fun giftCard(list: RecyclerView): View {
        // A row counts as the gift card when it contains the gift container view.
        fun card() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.gift_container) != null }
        // Layout runs inside the wait so that rows bound after data arrives exist before each
        // check.
        assertTrue(waitLonger { layOut(list); card() != null })
        return card()!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun signIn(main: Main) {
        // The sign-in form may be hosted by either router, so both fragment lists are searched.
        fun form() = (main.mainRouter.childFragmentManager.fragments + main.dialogRouter.childFragmentManager.fragments).firstOrNull { it is AuthorizationFragment }?.view
        assertTrue(waitFor { form() != null })
        form()!!.findViewById<EditText>(R.id.user_name_input)!!.setText("reader@example.com")
        form()!!.findViewById<TextInputLayout>(R.id.password)!!.editText!!.setText("reader-pass")
        form()!!.findViewById<View>(R.id.sign_in_button)!!.performClick()
        // Sign-in counts as done only once the current service stops being anonymous.
        assertTrue(waitFor { ServiceProvider.getService()?.isAnonymous == false })
    }

    @Test
    fun aGiftCampaignShowsAsACardAndSharesItsLink() {
        val main = startHome()
        val card = giftCard(tabList(main, 1))
        // The campaign of the stand-in's data (account.json "campaigns"): its offer, owner and copies left.
        assertEquals("Follow Harbour Media and receive this issue as a gift", text(card, R.id.text))
        assertEquals("Harbour Media", text(card, R.id.user))
        assertEquals("2 copies left", text(card, R.id.thumbnailTitle))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.open_button).visibility)

        card.findViewById<View>(R.id.share_button_not_claimed).performClick()
        // The started activity wraps the share intent in EXTRA_INTENT, and that intent's text must
        // end with the gift's path.
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null })
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/gifts/5001"))
    }

    /** The Business tab's gift campaign as the server now sends it to the reader. */
    private fun gift() = ApiRequest(ServiceProvider.getService(), "v1/collections/t2/items").get().blockingGet()
        .asJsonObject["Items"].asJsonArray[0].asJsonObject["data"].asJsonObject

    @Test
    fun aSignedOutReaderSignsInToClaimAGift() {
        val main = startHome()
        giftCard(tabList(main, 1)).findViewById<View>(R.id.open_button).performClick()
        // The first open goes to the sign-in form because the reader is anonymous. The tab's list
        // is then looked up afresh before the second open.
        signIn(main)
        val list = tabList(main, 1)
        giftCard(list).findViewById<View>(R.id.open_button).performClick()
        // The server gave the reader one of the two copies; the card now offers to open the issue.
        assertTrue(waitLonger { gift()["claims"].asJsonObject["remaining"].asInt == 1 })
        assertTrue(gift()["user"].asJsonObject["claimed"].asBoolean)
        assertTrue(waitLonger { text(giftCard(list), R.id.thumbnailTitle) == main.getString(R.string.menu_issue_open) })
    }

    @Test
    fun anArticleCardsMenuSavesItAfterSignIn() {
        val main = startHome()
        fun firstCard(): View {
            val list = tabList(main, 0)
            // firstCard calls tabList each time, so the call after sign-in selects the tab again
            // and finds the page anew.
            assertTrue(waitLonger { layOut(list); list.childCount >= 2 })
            return list.getChildAt(0)
        }
        firstCard().findViewById<View>(R.id.image_contextMenu).performClick()
        signIn(main)
        firstCard().findViewById<View>(R.id.image_contextMenu).performClick()
        // The first card of Top stories is saved: Downloaded lists it under its saved articles.
        val listed = openDownloaded(main)
        assertTrue(waitLonger { listed().contains("Harbour council approves new pier") })
        assertTrue(listed().contains("Saved articles"))
    }

    @Test
    fun aCampaignLinkOpensTheCampaignsLanding() {
        startHome()
        fun open(id: String) = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/campaign?id=$id")))
        // An unknown campaign opens nothing; a known one its landing, for the campaign's issue.
        val none = open("9999")
        // The negated wait passes only when waitFor gives up without a CampaignFragment on top, so
        // this line takes the whole wait.
        assertTrue(!waitFor { none.mainRouter.topBaseFragment is CampaignFragment })
        val main = open("5001")
        assertTrue(waitFor { main.mainRouter.topBaseFragment is CampaignFragment })
        // The known campaign's landing carries its issue's cid, 1002 here.
        assertEquals("1002", (main.mainRouter.topBaseFragment as CampaignFragment).campaign.cid)
    }
}
