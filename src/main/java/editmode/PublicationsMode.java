package editmode;

/**
 * Each mode carries a fixed int value, 0 and 1, equal to its ordinal.
 */
public enum PublicationsMode {
    Publications(0),

    PublicationsSearch(1);

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final bw.a_2 $ENTRIES = bw.b_2.a(values());
    private final int value;

    PublicationsMode(int value) {
        this.value = value;
    }

    public static bw.a_2<PublicationsMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
