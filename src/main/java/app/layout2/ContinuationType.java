package app.layout2;

import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

public enum ContinuationType {
    Continuation("continuation"),
    /**
     * Unknown carries a null value, so getValue can return null.
     */
    Unknown(null);

    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());
    private final String value;

    ContinuationType(String str) {
        this.value = str;
    }

    public static EnumEntryList<ContinuationType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
