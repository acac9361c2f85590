package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import kotlin.Pair;

import kotlin.comparisons.ComparisonsKt;

public final class NewspaperInfoComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Field c of each Pair must hold a NewspaperBundleInfo; the second element's price goes
        // first.
        return ComparisonsKt.compareValues(((NewspaperBundleInfo) ((Pair) obj2).getSecond()).getPrice(), ((NewspaperBundleInfo) ((Pair) obj).getSecond()).getPrice());
    }
}
