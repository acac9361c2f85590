package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

/**
 * Orders issues from the newest date to the oldest.
 */
public final class IssueDateComparator implements Comparator<IssueDateInfo> {
    public IssueDateComparator() {
    }

    @Override
    public final int compare(IssueDateInfo first, IssueDateInfo second) {
        // A null date on either side throws NullPointerException; swapping the arguments
        // would give oldest first.
        return second.date.compareTo(first.date);
    }
}
