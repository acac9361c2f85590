/*
 * Deferred refresh for the library group host held by a cache entry's listener reference, guarded
 * by a timestamp captured when the task was built.
 */
package app.bookopen;

import app.library.MyLibraryItem;
import app.library.api.LibraryGroupHost;

public final class RefreshIfUnchangedTask implements Runnable {
    public final NewspaperActionController.ThumbnailCache.CacheEntry holder;
    public final long expectedTimestamp;

    public RefreshIfUnchangedTask(NewspaperActionController.ThumbnailCache.CacheEntry holder, long expectedTimestamp) {
        this.holder = holder;
        this.expectedTimestamp = expectedTimestamp;
    }

    @Override
    public final void run() {
        // refresh the host only while its item still has the expected value
        LibraryGroupHost host = this.holder.listener.get();
        // A cleared reference or a missing group item ends the run with no action.
        ItemHolder holder = host != null ? host.getMyLibraryGroupItem() : null;
        if (holder != null) {
            MyLibraryItem grid_item = holder.item;
            // For example, with an expected value of 100 and a current lastModified of 120, the
            // item has changed since scheduling and no refresh occurs.
            if (grid_item != null && grid_item.lastModified == expectedTimestamp) {
                host.refresh();
            }
        }
    }
}
