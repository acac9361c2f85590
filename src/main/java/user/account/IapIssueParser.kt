/*
 * Turns an issue-purchase XML response into an IapIssueState: balance and rent flag come from
 * unexpired user bundles, purchase and lock flags from the issue node's result code, and products
 * from the products node in document order.
 */
package user.account

import com.evsanor.pressreader.android.iap.IapProduct
import app.iap.IapIssueState
import app.xml.XmlNode

object IapIssueParser {

    fun parseIssueState(node: XmlNode): IapIssueState {
        val userBundles = node.child("user-bundles").children
                .filter { it.attributes.containsKey("balance") && it.attributes["is-expired"] == "0" }


        // Only the first matching bundle counts; none gives 0 and isRent false, while a bundle
        // with balance 0 still sets isRent.
        val balance = if (userBundles.isNotEmpty()) userBundles.first().attributes["balance"]?.toInt()
                ?: 0 else 0
        val isRent = userBundles.isNotEmpty()

        val purchaseIssue = node.child("issue")
        // Any result other than "0" or "10", or none, leaves both flags false.
        val isPurchased = purchaseIssue.attributes["result"] == "0"
        val isLocked = purchaseIssue.attributes["result"] == "10"

        val formattedIssuePrice = purchaseIssue.attributes["price-formatted"]

        val items = node.child("products").children
                .map {
                    val attrs = it.attributes
                    IapProduct(
                            name = attrs["product-name"],
                            sku = attrs["sku"],
                            backIssues = attrs["back-issues"],
                            internalBundleId = attrs["internal-bundle-id"],
                            isSubscription = attrs["is-subscription"] == "1",
                            isNonConsumable = attrs["non-consumable"] == "1",
                            isRenewable = attrs["is-renewable"] == "1"
                    )
                }.toMutableList()

        return IapIssueState(isPurchased, isLocked, items, balance, isRent, formattedIssuePrice)
    }
}
