/*
 * A purchase option backed by an in-app product. Trial eligibility comes directly from the
 * constructor flag. Message templates are filled with the price, the duration in days and the date
 * that many days from today.
 */
package app.purchase2

import app.articledetails.ArticleListener
import app.events.render
import com.evsanor.pressreader.android.iap.IapProduct

class IapPurchaseOption(
    id: String,
    title: String,
    price: String,
    amount: Double,
    currency: String,
    term: ArticleListener,
    durationDays: Int,
    private val trialEligible: Boolean,
    iapProduct: IapProduct
) : PurchaseOption(
    id,
    title,
    price,
    amount,
    currency,
    durationDays = durationDays,
    term = term,
) {
    override fun isTrialEligible(): Boolean = trialEligible

    /**
     * For durationDays 7, {duration} becomes "7" and {start_date} becomes the date one week from
     * today.
     */
    override fun fillTemplate(resourceString: String): String {
        return resourceString.render(
            mutableMapOf(
                "{price}" to price,
                "{duration}" to "$durationDays",
                "{start_date}" to formatDateFromToday(durationDays)
            )
        )
    }
}
