package app.hub.bundles

import app.bundles.ui.BundlePriceButtons
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * One row of the payment options list. [type] is the adapter's view type; [content] tells rows of
 * the same type apart. The bundle rows carry the prices their buttons show: [BundleGroup.pairs]
 * holds (months or issues, price) per bundle in button order, [BundleGroup.maxItem] the shortest
 * bundle's, which savings are counted against.
 */
sealed class BundleListItem(val type: Int, val content: Any?) {

    abstract class BundleGroup(type: Int, content: Any?, val bundles: List<Bundle>) : BundleListItem(type, content) {
        val items: List<Bundle>
            get() = bundles

        val pairs: Lazy<List<Pair<Int, Float>>> = lazy {
            bundles.sortedWith(BundlePriceButtons.BundleRankComparator()).map { it.periodLength to it.priceParsed }
        }

        val maxItem: Lazy<Pair<Int, Float>> = lazy {
            bundles.minByOrNull { it.periodLength }?.let { it.periodLength to it.priceParsed } ?: (1 to 0f)
        }
    }

    /** The subscriptions that cover one group of publications. */
    class NewspaperItem(bundles: List<Bundle>, val newspapers: List<HubItem>) :
        BundleGroup(1, bundles.firstOrNull()?.catalogId, bundles)

    /** The all-you-can-read bundles of the issue date. */
    class BundleItem(bundles: List<Bundle>, val newspapers: List<HubItem>) :
        BundleGroup(2, "all", bundles)

    /** The subscriptions of one publication, each with that publication's entry in it. */
    class PairItem(val items: List<Pair<Bundle, NewspaperBundleInfo>>, val newspapers: List<HubItem.Newspaper>) :
        BundleListItem(3, items.firstOrNull()?.first?.catalogId) {

        val pairs: Lazy<List<Pair<Int, Float>>> = lazy {
            items.map { (bundle, info) -> bundle.periodLength to (if (info.price > 0f) info.price else bundle.priceParsed) }
        }

        val maxItem: Lazy<Pair<Int, Float>> = lazy {
            pairs.value.minByOrNull { it.first } ?: (1 to 0f)
        }
    }

    /** A single issue sold through a bundle; [enabled] shows it as the latest issue. */
    class BundleInfoItem(issue: NewspaperBundleInfo, val bundle: Bundle, val enabled: Boolean) :
        BundleListItem(4, issue) {
        val items: List<NewspaperBundleInfo> = listOf(issue)
    }

    /** A single issue sold as a store product. */
    class IapProductItem(iapProduct: IapProduct, val issues: GetIssuesResponse?, val enabled: Boolean) :
        BundleListItem(7, iapProduct) {
        val items: List<IapProduct> = listOf(iapProduct)
    }

    class FooterItem(type: Int, val customLabel: String) : BundleListItem(type, customLabel)

    class HeaderItem(type: Int, val customLabel: String) : BundleListItem(type, customLabel)
}
