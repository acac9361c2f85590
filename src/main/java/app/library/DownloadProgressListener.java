/*
 * Records one download task's byte counts on each progress callback. It then pushes the owner's
 * recomputed overall progress to the item, passing false where the completion path passes true.
 */
package app.library;

import app.download.notify.DownloadRequest;

public final class DownloadProgressListener implements DownloadRequest.ProgressListener {

    public final LibraryItemDownloader.DownloadTask holder;

    public DownloadProgressListener(LibraryItemDownloader.DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        LibraryItemDownloader.DownloadTask t = holder;
        t.bytesDownloaded = downloaded;
        t.bytesTotal = total;
        t.owner.item.setProgress(t.owner.computeProgress(), false);
    }
}
