package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import ve.b_2;

public final class BundleOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Same argument swap as BundleDateComparator: the second bundle's price goes first.
        return b_2.b(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}
