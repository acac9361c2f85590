/*
 * Comparator function that orders subscriptions by ascending date.
 */
package app.subscriptions

import model.Subscription2

object SubscriptionDateComparator {
    val BY_DATE: (Subscription2, Subscription2) -> Int = { left, right ->
        left.date.compareTo(right.date)
    }
}
