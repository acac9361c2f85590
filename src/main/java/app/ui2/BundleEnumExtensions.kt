/*
 * Maps the int stored under key to a BillingPeriod by ordinal, and a missing key or an
 * out-of-range index gives null.
 */
package app.ui2

import android.os.Bundle
import app.account.BillingPeriod

fun Bundle.getEnumFromBundle(key: String): BillingPeriod? =
    (if (containsKey(key)) getInt(key) else null)?.let {
        BillingPeriod.values().getOrNull(it)
    }
