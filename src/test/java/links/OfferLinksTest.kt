package links

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.AppContext
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/**
 * The links of offers: a gift's link claiming the gift and opening its issue, a trial's link
 * offering the trial the server says the reader may have, a store product's link offering its purchase.
 */
class OfferLinksTest : AppTest() {

    private fun open(link: String): Main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(link)))

    /** Signs in as [user] through the sign-in link. */
    private fun signInAs(user: String, password: String) = signIn(open("app://open/sign-in"), user, password)

    /** The stand-in's gift campaign as the reader now sees it. */
    private fun gift() = ApiRequest(ServiceProvider.getService(), "gifts/campaigns/5001/").get().blockingGet().asJsonObject

    /** The payment screen shown in the dialog router, once it shows. */
    private fun paymentOptions(main: Main): PaymentOptionsFragment? = main.dialogRouter.topBaseFragment as? PaymentOptionsFragment

    private fun hub(main: Main): PublicationsHubFragment =
        main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.filterIsInstance<PublicationsHubFragment>().single()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aGiftLinkClaimsTheGiftForTheSignedInReaderAndItsIssueComes() {
        startHome()
        // A reader not signed in is asked to sign in; nothing is claimed.
        signIn(open("app://open/issue_gift?campaignId=5001&cid=1002"), "reader@example.com", "reader-pass")
        assertEquals(2, gift()["claims"].asJsonObject["remaining"].asInt)
        // Signed in: the server gives the reader a copy, and the campaign's landing opens its issue, now the reader's.
        open("app://open/issue_gift?campaignId=5001&cid=1002")
        assertTrue(waitLonger { AppContext.getInstance().myLibrary().getItemsCopy().any { it.issueId?.startsWith("100220261208") == true } })
        assertEquals(1, gift()["claims"].asJsonObject["remaining"].asInt)
        assertTrue(gift()["user"].asJsonObject["claimed"].asBoolean)
    }

    @Test
    fun aTrialLinkOffersAnEligibleReaderTheTrialAndTryStartsIt() {
        startHome()
        // The stand-in's account.json makes this reader eligible: the offer opens without asking.
        signInAs("reader@example.com", "reader-pass")
        val details = open("app://open/premiumtrial-details")
        assertTrue(waitLonger { paymentOptions(details) != null })
        assertTrue(paymentOptions(details)!!.requireArguments().getBoolean("is_long"))
        assertTrue(hub(details).loadingSubscription == null)
        // "try" starts it: the hub shows the trial starting over the offer.
        val tryIt = open("app://open/premiumtrial-try")
        assertTrue(waitLonger { paymentOptions(tryIt) != null })
        assertTrue(hub(tryIt).loadingSubscription!!.isShowing)
    }

    @Test
    fun aReaderNotEligibleIsToldSoAndOfferedTheOtherOptionsOnYes() {
        startHome()
        val main = open("app://open/premiumtrial-details")
        assertTrue(waitLonger { dialogText().contains(main.getString(R.string.trial_error_eligibility)) })
        assertTrue(paymentOptions(main) == null)
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { paymentOptions(main) != null })
    }

    @Test
    fun aProductLinkOffersTheProductWhosePurchaseEndsUnpaid() {
        startHome()
        val main = open("app://open/iap-purchase?product-id=nbr.monthly")
        assertTrue(waitLonger { paymentOptions(main)?.view != null })
        // No store here: the purchase ends unpaid and the screen says so.
        find(paymentOptions(main)!!.requireView(), "nbr.monthly")!!.performClick()
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.payment_not_completed)) })
        assertTrue(paymentOptions(main) != null)
    }
}
