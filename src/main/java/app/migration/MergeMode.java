/*
 * Three merge choices, Skip, Overwrite and Merge, with a Kotlin EnumEntries list built once from
 * values() and returned by getEntries.
 */
package app.migration;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MergeMode {

    Skip, Overwrite, Merge;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MergeMode> getEntries() {
        return $ENTRIES;
    }

}
