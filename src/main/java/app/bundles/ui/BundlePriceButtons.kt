/*
 * Renders the purchase buttons for subscription bundles. bindBundleButtons sorts a list of bundles
 * by billing period and fills one button per bundle, while bindBundleButton fills a single button
 * from a bundle and its NewspaperBundleInfo. Both build their labels with the companion's
 * formatPrice, which wraps a price string in a per-period string resource and appends savings text
 * from formatSavings. Each click listener is built with this object, which holds the nullable
 * listener that takes the user's choices.
 */
package app.bundles.ui

import android.content.Context
import android.view.View
import app.account.BillingPeriod
import app.storage.PriceUtils
import app.ui.logo.ThumbnailLoader
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.SimpleDateFormat
import java.util.Locale

class BundlePriceButtons(var baseUrl: String) {
    var listener: BundleActionListener? = null
    val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
    val helper = ThumbnailLoader()

    fun bindBundleButtons(
        bundles: List<Bundle>,
        prices: List<Pair<Int, Float>>,
        baseBundlePrice: Pair<Int, Float>,
        holder: PaymentOptionsAdapter.BundleCell,
        context: Context
    ) {
        // The loop below runs to the button bar's child count and indexes both the sorted bundles
        // and prices by the same position. The bar must not hold more children than either list
        // has entries, or the indexing throws.
        holder.setButtonCount(bundles.size)
        val bundlesSorted = bundles.sortedWith(BundleRankComparator())
        val buttonBar = holder.purchaseButtons
        var i = 0
        val count = buttonBar.childCount
        while (i < count) {
            val bundle = bundlesSorted[i]
            val price = prices[i]

            // Savings use the IAP product's currency when there is one, else the bundle's
            // shortName, else an empty string.
            val savings = formatSavings(
                context, price,
                baseBundlePrice, bundle.iapProduct?.currency ?: bundle.shortName ?: ""
            )
            val button = buttonBar.getChildAt(i) as MaterialButton
            button.visibility = View.VISIBLE
            // The price text falls back from the IAP product's formatted price, to the bundle
            // notes, to shortName followed by the price with two decimals, e.g. "$" and 4.5 give
            // "$4.50".
            button.text = formatPrice(
                button.context,
                bundle,
                bundle.iapProduct?.let { PriceUtils.formatCurrencyDefaultLocale(it.price, it.currency) }
                    ?: bundle.notes ?: String.format(Locale.getDefault(), "%s%.2f", bundle.shortName ?: "", bundle.price),
                savings
            )
            button.setOnClickListener(BundleClickListener(this, bundle))
            i++
        }
    }

    /**
     * Orders by descending BillingPeriod ordinal, so constants declared later in the enum come
     * first.
     */
    class BundleRankComparator : Comparator<Bundle> {
        override fun compare(lhs: Bundle, rhs: Bundle): Int {
            return compareValues(rhs.period.ordinal, lhs.period.ordinal)
        }
    }

    /**
     * When finePrint is false, the button shows only the bare price without period or savings
     * text. The click listener receives the exact text that was displayed.
     */
    fun bindBundleButton(button: MaterialButton, bundle: Bundle, info: NewspaperBundleInfo,
                         finePrint: Boolean, savings: String, publicationId: Int) {
        button.visibility = View.VISIBLE

        val priceText =
            bundle.iapProduct?.let { PriceUtils.formatCurrencyDefaultLocale(it.price, it.currency) }
                ?: info.formatPrice(bundle.shortName ?: "")

        val text = if (finePrint) {
            formatPrice(button.context, bundle, priceText, savings)
        } else priceText

        button.text = text
        button.setOnClickListener(PurchaseClickListener(bundle, publicationId, text, this, info))
    }

    /**
     * Callbacks for the user's choices. It extends ThumbnailListener, so one implementation also
     * receives thumbnail results.
     */
    interface BundleActionListener : ThumbnailLoader.ThumbnailListener {
        fun onBundleSelected(bundle: Bundle)
        fun onProductSelected(product: IapProduct)
        fun onDismiss()
        fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle)
        fun onRestorePurchases()
    }

    companion object {

        /**
         * Each known period picks a string resource with a placeholder for the price, and any
         * other period leaves a plain "%s". The final format always uses Locale.US. Savings text,
         * if any, is appended after a single space.
         */
        fun formatPrice(context: Context, bundle: Bundle, price: String, savings: String): String {
            val res: String

            res = when (bundle.period) {
                BillingPeriod.BiYearly -> context.resources.getString(R.string.bundle_price_per_bi_year)
                BillingPeriod.Yearly -> context.resources.getString(R.string.bundle_price_per_year)
                BillingPeriod.HalfYearly -> context.resources.getString(R.string.bundle_price_per_half_year)
                BillingPeriod.Quarterly -> context.resources.getString(R.string.bundle_price_per_quarter)
                BillingPeriod.Monthly -> context.resources.getString(R.string.bundle_price_per_month)
                BillingPeriod.BiWeekly ->  context.resources.getString(R.string.bundle_price_per_bi_week)
                BillingPeriod.Weekly ->  context.resources.getString(R.string.bundle_price_per_week)
                // A literal "%s" is passed as the first argument so that a placeholder survives
                // for the price, while issueCount fills the month count.
                BillingPeriod.Months ->
                    String.format(
                        context.resources.getString(R.string.bundle_price_per_amount_months),
                        "%s",
                        bundle.issueCount
                    )
                else -> "%s"
            }
            val priceWithPeriod = String.format(Locale.US, res, price)
            return if (savings.isNotEmpty()) "$priceWithPeriod $savings" else priceWithPeriod
        }

        /**
         * Formats the savings text of a bundle price compared with a base price,
         * or returns an empty string when nothing is saved.
         *
         * @param price issue count and price of the bundle
         * @param basePrice issue count and price the bundle is compared with
         */
        fun formatSavings(
            context: Context,
            price: Pair<Int, Float>,
            basePrice: Pair<Int, Float>,
            currency: String
        ): String {
            // Savings stay at -1 unless the condition below holds, and then a non-positive result
            // still yields "". Example: base (1, 2.0) against price (10, 15.0) gives 9 × 2.0 −
            // 15.0 = 3 > 0, so savings = 2.0 × 10 − 15.0 = 5.0.
            var savings = -1f
            val issueDifference = (price.first - basePrice.first).toFloat()

            if (issueDifference * basePrice.second - price.second > 0f) {
                savings = basePrice.second * price.first.toFloat() - price.second
            }
            return if (savings > 0) {
                String.format(Locale.US, context.resources.getString(R.string.bundle_price_save), PriceUtils.formatCurrency(savings.toDouble(), currency, Locale.getDefault()))
            } else ""
        }
    }
}
