/*
 * Runnable that handles a library item's download state. On a mobile-only connection with the
 * download not yet confirmed, it calls startDownload on the item. Otherwise it clears the item's
 * download state and resets the shared DownloadRequest failure counter to zero.
 */
package app.bookopen;

import app.account.NetworkUtils;
import app.download.notify.DownloadRequest;
import app.library.MyLibraryItem;

public final class DownloadResumeTask implements Runnable {
    public final MyLibraryItem newspaper;

    public DownloadResumeTask(MyLibraryItem newspaper) {
        this.newspaper = newspaper;
    }

    @Override
    public final void run() {
        if (NetworkUtils.isMobileOnlyConnected() && !this.newspaper.downloadConfirmed) {
            this.newspaper.startDownload();
        } else {
            this.newspaper.clearDownloadState();
            DownloadRequest.failCount = 0;
        }
    }
}
