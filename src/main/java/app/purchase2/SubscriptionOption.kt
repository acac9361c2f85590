/*
 * A purchase option that wraps a registration Subscription. It is trial eligible only when the
 * subscription has a promo campaign. When filling templates, the campaign's duration takes
 * priority over the option's own duration for both {duration} and {start_date}.
 */
package app.purchase2

import app.articledetails.ArticleListener
import app.events.render
import com.evsanor.pressreader.android.registration.Subscription

class SubscriptionOption(
    id: String,
    title: String,
    price: String,
    amount: Double,
    currency: String,
    term: ArticleListener,
    durationDays: Int,
    val subscription: Subscription,
) : PurchaseOption(
    id = id,
    title = title,
    price = price,
    amount = amount,
    currency = currency,
    term = term,
    durationDays = durationDays) {
    override fun isTrialEligible(): Boolean = hasPromoCampaign

    /**
     * Fixed at construction from the subscription's promo campaign at that moment.
     */
    val hasPromoCampaign: Boolean = subscription.promoCampaign != null

    override fun fillTemplate(resourceString: String): String {
        // {price} is always filled. The duration placeholders are added by the branch below.
        val params = mutableMapOf("{price}" to price)

        if (subscription.promoCampaign != null) {
            // Use the promotional campaign's duration instead of the option's duration
            val promoDays = subscription.promoCampaign!!.durationDays
            params["{duration}"] = "$promoDays"
            params["{start_date}"] = formatDateFromToday(promoDays)
        } else {
            params["{duration}"] = "$durationDays"
            params["{start_date}"] = formatDateFromToday(durationDays)
        }

        return resourceString.render(params)
    }
}
