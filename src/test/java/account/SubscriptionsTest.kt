package account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/*
 * SubscriptionManager keeps the app's services and subscription table in static fields, set once
 * per process as the app starts. Each test that runs through it has a class of its own: surefire
 * starts each test class in a new JVM, as a new process.
 */

private fun service(): Service = AppContext.getInstance().serviceManager.currentService!!

private fun find(view: View, text: String): View? {
    if (view.visibility != View.VISIBLE) return null
    if (view is TextView && view.text?.toString() == text) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
    return null
}

/**
 * The account's subscriptions, as a reader reaches them: More, Account status, Subscriptions lists
 * the stand-in's subscriptions of the signed-in account; one is unsubscribed after both
 * confirmations, on the server too, while declining leaves it; with none left the screen says so.
 */
class SubscriptionsListTest : AppTest() {

    private fun fragments(main: Main): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(main.supportFragmentManager.fragments)
    }

    /** More, Account status, Subscriptions: the list screen, once it shows its rows. */
    private fun openSubscriptions(main: Main, title: String): View {
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(3).performClick()
        assertTrue(waitFor { find(main.findViewById(android.R.id.content), main.getString(R.string.account_status)) != null })
        find(main.findViewById(android.R.id.content), main.getString(R.string.account_status))!!.performClick()
        assertTrue(waitFor { find(main.findViewById(android.R.id.content), main.getString(R.string.pref_ixnotor)) != null })
        find(main.findViewById(android.R.id.content), main.getString(R.string.pref_ixnotor))!!.performClick()
        assertTrue(waitFor { list(main)?.let { find(it, title) } != null })
        return list(main)!!
    }

    private fun list(main: Main): View? = screen(main)?.recyclerView

    private fun screen(main: Main): IxnoTorFragment? = fragments(main).filterIsInstance<IxnoTorFragment>().lastOrNull { it.isAdded }

    /** The row's Unsubscribe, confirmed at both questions, until the row leaves the list. */
    private fun unsubscribe(main: Main, list: View, title: String) {
        (find(list, title)!!.parent as ViewGroup).getChildAt(2).performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { shownDialog()?.let { find(it.window!!.decorView, main.getString(R.string.confirm_action_message)) } != null })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { list(main)?.let { find(it, title) } == null })
    }

    @Test
    fun theAccountsSubscriptionsAreListedAndOneUnsubscribedAfterConfirmation() {
        startHome()
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/sign-in")))
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        val form = shownDialog()!!.window!!.decorView
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText("subscriber@example.com")
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText("subscriber-pass")
        form.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })

        val list = openSubscriptions(main, "The Harbour Chronicle")
        assertTrue(find(list, "Le Courrier du Lac") != null)
        // Declined at the first question: nothing changes.
        (find(list, "The Harbour Chronicle")!!.parent as ViewGroup).getChildAt(2).performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<View>(android.R.id.button2).performClick()
        // Confirmed twice: the order is deleted and the row leaves the list.
        unsubscribe(main, list, "The Harbour Chronicle")
        assertTrue(find(list(main)!!, "Le Courrier du Lac") != null)

        // Listed again from the server: only the other subscription is left; with it gone too,
        // the screen says there are none.
        main.onBackPressed()
        assertTrue(waitFor { list(main) == null })
        val again = openSubscriptions(main, "Le Courrier du Lac")
        assertTrue(find(again, "The Harbour Chronicle") == null)
        unsubscribe(main, again, "Le Courrier du Lac")
        val none = main.getString(R.string.subscriptions_no_subscriptions_title) + "\n" +
            main.getString(R.string.subscriptions_no_subscriptions_title_summary)
        assertTrue(waitFor { screen(main)?.view?.let { find(it, none) } != null })
    }
}

/**
 * Subscribing from a publication's order screen: its Subscribe switch orders the publication on
 * the stand-in (create-order2), and turned off again deletes the order.
 */
class SubscribeOnTheOrderScreenTest : AppTest() {

    /** The orders run on the app's background task pool, behind a server round trip each. */

    @Test
    fun subscribeAndUnsubscribeOnTheOrderScreen() {
        startHome()
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(Uri.parse("app://open/order?cid=1001&date=2026-12-14")))
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment && main.dialog?.isShowing != true })
        val subscribe = main.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.order_cb_subscribe)
        assertTrue(!subscribe.isChecked)
        subscribe.performClick()
        assertTrue(waitLonger { subscription.SubscriptionManager.findSubscription(service(), "1001") != null })
        assertEquals("The Harbour Chronicle", subscription.SubscriptionManager.findSubscription(service(), "1001")!!.title)
        subscribe.performClick()
        assertTrue(waitLonger { subscription.SubscriptionManager.findSubscription(service(), "1001") == null })
    }
}
