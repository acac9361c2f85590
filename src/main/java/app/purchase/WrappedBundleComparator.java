package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.hub.bundles.BundleListItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import kotlin.collections.CollectionsKt;

public final class WrappedBundleComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Each price comes from the Bundle that CollectionsKt.first returns for that item's list; the second
        // item's price goes first.
        return ComparisonsKt.compareValues(CollectionsKt.first(((BundleListItem.NewspaperItem) obj2).getItems()).getPrice(), CollectionsKt.first(((BundleListItem.NewspaperItem) obj).getItems()).getPrice());
    }
}
