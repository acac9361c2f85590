/*
 * Handles the end of the request held in the downloader's widgetTask slot. On success it fetches
 * advertisements when the item has any, sets bit 4 in the item state, refreshes state and
 * progress, and clears the slot. On failure it resubmits the slot's request to the scheduler
 * unless the slot is empty or the request was cancelled.
 */
package app.library;

import app.download.notify.DownloadRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DownloadCompletionListener implements DownloadRequest.CompletionListener {

    public final LibraryItemDownloader holder;

    public DownloadCompletionListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    @Override
    public void onFinished(File output, boolean success) {
        LibraryItemDownloader d = holder;
        final AtomicReference<DownloadRequest> slot = d.widgetTask;

        if (success) {
            if (d.item.advertisement != null) {
                try {
                    // Advertisement failures are only logged, so the state update below still
                    // runs.
                    d.item.downloadAdvertisements();
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
            }
            // Locking on the state object keeps this read-or-set from interleaving with other
            // updates that lock the same object; for example, state 1 becomes 5.
            synchronized (d.item.state) { d.item.state.set(d.getState() | 4); }
            d.item.updateState();
            d.item.setProgress(d.computeProgress(), true);
            slot.set(null);
        } else {
            DownloadRequest task = slot.get();
            if (!(task == null || task.cancelled.get())) {
                d.scheduler.execute(task);
            }
        }
    }
}
