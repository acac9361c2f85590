/*
 * Two overlay kinds, POPUP and BARRIER, with a Kotlin EnumEntries list built once from values()
 * and returned by getEntries.
 */
package app.gallery;

public enum OverlayType {
    POPUP,
    BARRIER;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OverlayType> getEntries() {
        return entries;
    }
}
