package app.issues;

import java.util.Comparator;

import app.library.MyLibraryItem;

/**
 * Compares library items by issue date, the second item's date against the first one's.
 */
public final class IssueDateComparator<T> implements Comparator {

    /**
     * Both arguments are cast, so anything other than MyLibraryItem throws ClassCastException.
     */
    @Override
    public final int compare(Object first, Object second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((MyLibraryItem) second).getIssueDate(), ((MyLibraryItem) first).getIssueDate());
    }
}
