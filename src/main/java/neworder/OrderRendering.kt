package neworder

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.ui.IssueEvent
import com.evsanor.pressreader.android.ui.IssuePresenter
import com.evsanor.pressreader.android.ui.NewOrderFragment

/** The order button's tag when the account may read the issue: it opens. */
const val ORDER_TAG_OPEN = "open"

/** The order button's tag when the issue must be paid for first. */
const val ORDER_TAG_BUY = "buy"

/**
 * Shows [state] on the order screen: the title, the two switches, and the order button, which
 * opens the issue only when the server or a subscription says the account may read it and
 * otherwise offers to buy it. Without a chosen date the button is disabled.
 */
fun NewOrderFragment.renderOrderState(state: IssuePresenter.OrderState) {
    binding.toolbar.title = state.title
    subscribeSwitch?.isChecked = state.subscribe
    includeSupplementsSwitch?.isChecked = state.includePrint
    val mayRead = state.subscribed || state.purchaseConfirmed
    if (mayRead) {
        setOrderButtonText(getString(R.string.order_open_desc), ORDER_TAG_OPEN)
    } else {
        setOrderButtonText(getString(R.string.order_buy_this_issue), ORDER_TAG_BUY)
    }
    okButton?.isEnabled = state.issueDate?.date != null
}

/**
 * Carries out an event of the order screen's model: a newly selected issue shows its title, a
 * reset clears it, and an order opens the issue or orders it.
 */
fun NewOrderFragment.handleOrderEvent(event: IssueEvent) {
    when (event) {
        is IssueEvent.Selected -> binding.toolbar.subtitle = event.publication?.title
        IssueEvent.Reset -> binding.toolbar.subtitle = null
        // Either way the order goes through the issue's opener, which asks the server: an issue
        // not paid for comes back as such, and the ways to pay for it open.
        is IssueEvent.Order -> if (event.tag == ORDER_TAG_OPEN) {
            openSelectedIssue()
        } else {
            downloadSelectedIssue(0)
        }
    }
}
