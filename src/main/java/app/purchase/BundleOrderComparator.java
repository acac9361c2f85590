/*
 * Orders bundles by price, highest first, because the second bundle's price is passed to
 * compareValues before the first.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}
