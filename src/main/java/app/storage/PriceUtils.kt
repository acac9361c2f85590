/*
 * Formats a price in a given currency for a locale.
 */
package app.storage

import timber.log.Timber
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PriceUtils {
    fun formatCurrency(
        price: Double,
        currencyCode: String,
        locale: Locale
    ): String? {
        // For example, (4.5, "USD", Locale.US) yields "$4.50". Currency.getInstance throws on an
        // unknown code, and the catch turns that into a logged error and a null result, so callers
        // must handle null.
        return try {
            val formatter = NumberFormat.getCurrencyInstance(locale)
            formatter.currency = Currency.getInstance(currencyCode)
            formatter.format(price)
        } catch (e: Exception) {
            Timber.tag("PriceUtils")
            Timber.e("Currency code is wrong ($currencyCode)")
            null
        }
    }

    fun formatCurrencyDefaultLocale(price: Double, currencyCode: String): String?{
        return formatCurrency(price, currencyCode, Locale.getDefault())
    }

}
