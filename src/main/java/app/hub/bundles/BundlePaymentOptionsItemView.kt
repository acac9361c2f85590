/*
 * Models rows of a bundle payment options list. Each subclass wraps a list of items with a type
 * code: fixed codes 1–4 and 7, or a caller-given code for headers and footers. getContent returns
 * each row's key. Equality and hash compare only class, type and items, so fields such as
 * newspapers or enabled are ignored. Rows built on bundles lazily derive (period length, price)
 * pairs and pick the cheapest one as maxItem.
 */
package app.hub.bundles

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

abstract class BundlePaymentOptionsItemView<T>(
    items: List<T>,
    type: Int
) {
    /**
     * Wraps one item in a one-element list; its argument order is the reverse of the primary
     * constructor's.
     */
    constructor(type: Int, item: T) : this(listOf(item), type)

    /**
     * Reassigning items changes the results of equals and hashCode.
     */
    var items: List<T> = items
    val type: Int = type

    abstract fun getContent(): Any?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BundlePaymentOptionsItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    class NewspaperItem(
        bundles: List<Bundle>,
        val newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOptionsItemView<Bundle>(bundles, 3) {
        /**
         * Built on first access from the constructor's bundles, so reassigning items later does
         * not update it.
         */
        val pairs: ArrayList<Pair<Int, Float>> by lazy { bundles.toBundlePairs() }
        val maxItem: Pair<Int, Float> by lazy { pairs.maxItem() }

        /**
         * first() throws on an empty list, so the row needs at least one bundle.
         */
        override fun getContent(): Any? {
            return items.first().catalogId
        }
    }

    class BundleItem(
        bundles: List<Bundle>,
        val newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOptionsItemView<Bundle>(bundles, 1) {
        val pairs: ArrayList<Pair<Int, Float>> by lazy { bundles.toBundlePairs() }
        val maxItem: Pair<Int, Float> by lazy { pairs.maxItem() }

        override fun getContent(): Any? {
            return items.first().catalogId
        }
    }

    class PairItem(
        bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
        val newspapers: ArrayList<HubItem.Newspaper>
    ) : BundlePaymentOptionsItemView<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {
        /**
         * Each price is the IAP product's price as a Float, or the bundle info's price when there
         * is no product or product price.
         */
        val pairs: ArrayList<Pair<Int, Float>> by lazy {
            val result = ArrayList<Pair<Int, Float>>()
            // These pairs are sorted with BundlePairComparator, unlike toBundlePairs, which keeps the input
            // order.
            bundles
                .sortedWith(BundlePairComparator())
                .forEach { pair ->
                    result.add(
                        Pair(pair.first.periodLength,
                            pair.first.iapProduct?.price?.toFloat() ?: pair.second.price)
                    )
                }
            result
        }
        val maxItem: Pair<Int, Float> by lazy { pairs.maxItem() }

        override fun getContent(): Any? {
            return items.first().first.catalogId
        }
    }

    class BundleInfoItem(
        newspaperBundleInfo: NewspaperBundleInfo,
        val bundle: Bundle,
        val enabled: Boolean
    ) : BundlePaymentOptionsItemView<NewspaperBundleInfo>(4, newspaperBundleInfo) {

        override fun getContent(): Any? {
            return items.first().newspaperCid
        }
    }

    class HeaderItem(type: Int, item: String) : BundlePaymentOptionsItemView<String>(
        type, item
    ) {
        /**
         * A constant, so all headers share one content key; FooterItem uses 6.
         */
        override fun getContent(): Any? {
            return 5
        }
    }

    class FooterItem(type: Int, item: String) : BundlePaymentOptionsItemView<String>(
        type, item
    ) {
        override fun getContent(): Any? {
            return 6
        }
    }

    class IapProductItem(
        singleIapProduct: IapProduct,
        val issues: GetIssuesResponse?,
        val enabled: Boolean
    ) : BundlePaymentOptionsItemView<IapProduct>(7, singleIapProduct) {

        override fun getContent(): Any? {
            // A null productId gives an empty string.
            return items.first().productId ?: ""
        }
    }

    companion object {
        /**
         * Returns the pair with the lowest price: [(1, 9.99), (12, 79.99)] gives (1, 9.99). The
         * strict comparison keeps the first of equal prices, and an empty list gives (0,
         * Float.MAX_VALUE).
         */
        fun List<Pair<Int, Float>>.maxItem(): Pair<Int, Float> {
            var result: Pair<Int, Float> = 0 to Float.MAX_VALUE
            this.forEach {
                if (result.second > it.second) {
                    result = it
                }
            }
            return result
        }

        /**
         * Keeps the input order, taking the IAP product's price as a Float or else priceParsed.
         */
        fun List<Bundle>.toBundlePairs(): ArrayList<Pair<Int, Float>> {
            val result = ArrayList<Pair<Int, Float>>()
            this.forEach { bundle ->
                result.add(
                    Pair(bundle.periodLength,
                        bundle.iapProduct?.price?.toFloat() ?: bundle.priceParsed)
                )
            }
            return result
        }
    }
}
