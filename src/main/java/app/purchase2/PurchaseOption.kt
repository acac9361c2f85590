/*
 * The common base for purchase options, holding the id, title, display price, numeric amount,
 * currency and duration. Subclasses decide trial eligibility and how they fill message templates.
 * SubscriptionMapper turns a registration Subscription into a SubscriptionOption by parsing the
 * amount and currency out of the price text. The companion's date helper gives subclasses a
 * formatted date a set number of days ahead.
 */
package app.purchase2

import app.articledetails.ArticleListener
import com.evsanor.pressreader.android.registration.Subscription
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class PurchaseOption(
    val id: String,
    val title: String,
    val price: String,
    val amount: Double,
    val currency: String,
    term: ArticleListener,
    val durationDays: Int
) {
    abstract fun isTrialEligible(): Boolean

    abstract fun fillTemplate(resourceString: String): String
    object SubscriptionMapper {
        /**
         * Strips every character except digits and dots before parsing. For example, "$4.99"
         * becomes 4.99. When nothing numeric is left, the NumberFormatException is logged and the
         * amount is 0.0.
         */
        fun fromSubscription(subscription: Subscription): SubscriptionOption {
            val amount = try {
                subscription.price.replace("[^\\d.]+".toRegex(), "").toDouble()
            } catch (e: NumberFormatException) {
                Logger.log(e)
                0.0
            }
            val currency = subscription.price.replace("[^\\d.]+".toRegex(), "").let {
                val value = try {
                    it.toDouble()
                } catch (e: NumberFormatException) {
                    Logger.log(e)
                    0.0
                }
                // The currency is whatever remains of the price once the numeric part is removed
                // and the ends are trimmed. For example, "4.99 USD" gives "USD" and "$4.99" gives
                // "$". A zero or unparseable value gives "", as does a price like "1,299.00 €",
                // whose stripped "1299.00" does not occur in it.
                if (value <= 0 || !subscription.price.contains(it)) return@let ""
                subscription.price.replace(it, "").trim { char -> char <= ' ' }
            }

            return SubscriptionOption(
                id = subscription.id,
                title = subscription.name,
                price = subscription.price,
                amount = amount,
                currency = currency,
                durationDays = subscription.promoCampaign?.durationDays ?: 7,
                subscription = subscription,
                term = EmptyArticleListener.INSTANCE
            )
        }
    }
    companion object {
        /**
         * Adds durationDays to the current date and formats it as day, short month and year in the
         * device locale. A value of 0 gives today.
         */
        fun formatDateFromToday(durationDays: Int): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, durationDays)
            return SimpleDateFormat(
                "d MMM yyyy",
                Locale.getDefault()
            ).format(calendar.time)
        }
    }
}
