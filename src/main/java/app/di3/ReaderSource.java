package app.di3;

/**
 * Constant order is fixed by declaration, and the entries list below is built in that same order.
 */
public enum ReaderSource {
    PressReader,
    Appsflyer;

    private static final bw.a_2<ReaderSource> entries;

    static {
        // values() returns a new array on every call, so it is taken once here at class
        // initialisation.
        ReaderSource[] $values = values();
        entries = bw.b_2.a($values);
    }

    public static bw.a_2<ReaderSource> getEntries() {
        return entries;
    }
}
