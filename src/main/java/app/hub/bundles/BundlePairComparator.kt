package app.hub.bundles

import app.bundles.ui.BundlePriceButtons
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo

/**
 * Orders (bundle, entry) pairs the way the price buttons order bundles: by the bundle's period,
 * the longest first.
 */
class BundlePairComparator : Comparator<Pair<Bundle, NewspaperBundleInfo>> {
    override fun compare(lhs: Pair<Bundle, NewspaperBundleInfo>, rhs: Pair<Bundle, NewspaperBundleInfo>): Int =
        BundlePriceButtons.BundleRankComparator().compare(lhs.first, rhs.first)
}
