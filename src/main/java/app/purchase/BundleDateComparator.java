package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The second bundle's price is passed to ComparisonsKt.compareValues first, reversing the argument order.
        return ComparisonsKt.compareValues(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}
