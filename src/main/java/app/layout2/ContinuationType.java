/*
 * Enum of continuation kinds, each paired with its string form; Unknown holds null, so getValue on
 * it returns null rather than a name.
 */
package app.layout2;

public enum ContinuationType {
    Continuation("continuation"),
    Unknown(null);

    private static final kotlin.enums.EnumEntries<ContinuationType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    ContinuationType(String str) {
        this.value = str;
    }

    public static kotlin.enums.EnumEntries<ContinuationType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
