/*
 * Turns a request result into the purchase state published on the view model's purchaseResult. An
 * error becomes a failed wrapper. A success is searched for a receipt marked as a new order, and
 * the result is no order, pending or completed.
 */
package app.billing2

import app.account.ResultWrapper
import app.account.Success
import app.issues.CatalogIssuesViewModel
import app.results.ResultError
import app.results.ResultHolder
import app.results.ResultSuccess

class IssueStateLambda(viewModel: CatalogIssuesViewModel) : (ResultHolder) -> Unit {

    val viewModel: IssuesViewModel = viewModel

    override fun invoke(result: ResultHolder) {
        val viewModel = this.viewModel
        val purchaseResult = viewModel.purchaseResult
        val payload = result.payload
        val state = if (payload is ResultError) {
            ResultWrapper(payload.error)
        } else {
            // A payload that is neither a ResultError nor a ResultSuccess gives a null xml, and
            // the result is NoOrder.
            val xml = (payload as? ResultSuccess)?.xml
            // Looks for a receipt that marks a new order.
            val newOrder = xml?.child("receipts")?.children?.firstOrNull {
                // Only the exact string 1 counts, so a receipt with is-new-order set to 0, or with
                // no such attribute, is skipped.
                it.attributes["is-new-order"] == "1"
            }
            val purchaseState = if (newOrder == null) {
                PurchaseState.NoOrder
            } else if (viewModel.getIssueResponse().isPending) {
                PurchaseState.Pending(viewModel.getIssueResponse())
            } else {
                PurchaseState.Completed(viewModel.getIssueResponse())
            }
            Success(purchaseState)
        }
        purchaseResult.setValue(state)
    }
}
