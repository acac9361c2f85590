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
     * Built once from values(), so getEntries returns the same instance on every call.
     */
    private static final bw.a_2 $ENTRIES = bw.b_2.a(values());
    
    public static bw.a_2<ReadingSource> getEntries() {
        return $ENTRIES;
    }
}
