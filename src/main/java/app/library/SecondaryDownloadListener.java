/*
 * Handles the end of the request held in the downloader's pendingTask slot. Success clears the
 * slot. Each failure resubmits the same request to the scheduler unless the slot is empty or the
 * request was cancelled.
 */
package app.library;

import app.download.notify.DownloadRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class SecondaryDownloadListener implements DownloadRequest.CompletionListener {

    public final LibraryItemDownloader holder;

    public SecondaryDownloadListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    @Override
    public void onFinished(File output, boolean success) {
        LibraryItemDownloader d = holder;
        final AtomicReference<DownloadRequest> slot = d.pendingTask;

        if (success) {
            slot.set(null);
        } else {
            DownloadRequest task = slot.get();
            if (!(task == null || task.cancelled.get())) {
                d.scheduler.execute(task);
            }
        }
    }
}
