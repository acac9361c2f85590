package app.iap

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * What the store side says about buying one issue: whether it is bought or locked, the products
 * that sell it, the balance of the user's issue bundle (and whether there is one, a rent), and the
 * issue's price as shown.
 */
data class IapIssueState(
    val isPurchased: Boolean,
    val isLocked: Boolean,
    val items: MutableList<IapProduct>,
    val balance: Int,
    val isRent: Boolean,
    val formattedIssuePrice: String?
)
