package app.purchase;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import uv.i_2;

import ve.b_2;

public final class NewspaperInfoComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Field c of each i_2 must hold a NewspaperBundleInfo; the second element's price goes
        // first.
        return b_2.b(((NewspaperBundleInfo) ((i_2) obj2).c).price, ((NewspaperBundleInfo) ((i_2) obj).c).price);
    }
}
