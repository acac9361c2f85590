package app.billing2

import com.evsanor.pressreader.android.core.GetIssuesResponse

/** What the server made of a purchase of an issue. */
sealed class PurchaseState {
    /** No new order came of it. */
    object NoOrder : PurchaseState()

    /** The order is placed and waits to be completed. */
    data class Pending(val response: GetIssuesResponse) : PurchaseState()

    /** The order went through; the issue can be opened. */
    data class Completed(val response: GetIssuesResponse) : PurchaseState()
}
