package app.gallery;

public enum OverlayType {
    POPUP,
    BARRIER;

    /**
     * Built once from values(), which lists POPUP then BARRIER.
     */
    private static final bw.a_2 entries = bw.b_2.a(values());

    public static bw.a_2<OverlayType> getEntries() {
        return entries;
    }
}
