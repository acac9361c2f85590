/*
 * Callbacks for when an item keyed by a long id is updated, or when the title changes.
 */
package analytics;

public interface ScreenCallbacks {
    void onItemUpdated(long j, String str);

    void onTitleChanged(String str);
}
