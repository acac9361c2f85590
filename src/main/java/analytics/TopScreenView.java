/*
 * Contract for a top-list screen, with ScreenType naming each list and its path.
 */
package analytics;

public interface TopScreenView {

    /**
     * Each constant carries a path-like screen name; for example, TOP_NEWSPAPERS returns
     * "/publications/newspapers" from getScreenName.
     */
    public enum ScreenType {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");

        /**
         * Built once from values(), so getEntries returns the same shared list on every call.
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
        private final String screenName;

        ScreenType(String str) {
            this.screenName = str;
        }

        public static kotlin.enums.EnumEntries<ScreenType> getEntries() {
            return $ENTRIES;
        }

        public final String getScreenName() {
            return this.screenName;
        }
    }

    void hideLoading();

    void openScreen(String str);

    void refresh();

    void showEmpty();

    void showMessage(String str);
}
