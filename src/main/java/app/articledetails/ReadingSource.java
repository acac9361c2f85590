/*
 * Enumerates nine reading-source constants. getEntries exposes them as a Kotlin EnumEntries list.
 */
package app.articledetails;

public enum ReadingSource {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document;

    /**
     * Built once from values(), so the entries keep declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    public static kotlin.enums.EnumEntries<ReadingSource> getEntries() {
        return $ENTRIES;
    }
}
