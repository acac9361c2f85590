/*
 * Two-value enum; the static initializer builds a Kotlin EnumEntries list from values() once, and
 * getEntries() returns it.
 */
package app.di3;

public enum ReaderSource {
    PressReader,
    Appsflyer;

    private static final kotlin.enums.EnumEntries<ReaderSource> entries;

    static {
        ReaderSource[] $values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries($values);
    }

    public static kotlin.enums.EnumEntries<ReaderSource> getEntries() {
        return entries;
    }
}
