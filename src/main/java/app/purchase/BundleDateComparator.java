package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import ve.b_2;

public final class BundleDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The second bundle's price is passed to b_2.b first, reversing the argument order.
        return b_2.b(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}
