/*
 * Two publication screen modes with fixed int values 0 and 1; getEntries returns a Kotlin
 * EnumEntries list built once from values().
 */
package editmode;

public enum PublicationsMode {
    Publications(0),

    PublicationsSearch(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    PublicationsMode(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<PublicationsMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
