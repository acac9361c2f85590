/*
 * Contract for a page screen: clear the selection, go back, or show progress or a title.
 */
package analytics;

public interface PageView {
    void clearSelection();

    void onBack();

    void showProgress();

    void showTitle(String str);
}
