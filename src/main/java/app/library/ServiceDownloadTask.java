/*
 * Starts and stops a library item's download through the app's download client, logging each call
 * under one tag. If lastModified changes between the two calls, stop names a different key than
 * start did.
 */
package app.library;

import app.di3.AppContext;
import app.download.DownloadingProcess;

public final class ServiceDownloadTask extends DownloadingProcess {

    public ServiceDownloadTask(MyLibraryItem item) {
        super(item);
    }

    @Override
    public void startDownloadingProcess() {
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        logger.tag("MyLibraryItemDownloadingViaService");
        logger.d("startDownloadingProcess");
        MyLibraryItem item = this.target;
        // Start and stop pass lastModified, the same value PageProgressSaveTask uses as the row id.
        AppContext.getInstance().downloadClient.startDownload(item.lastModified);
    }

    @Override
    public void stopDownloadingProcess() {
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        logger.tag("MyLibraryItemDownloadingViaService");
        logger.d("stopDownloadingProcess");
        MyLibraryItem item = this.target;
        AppContext.getInstance().downloadClient.stopDownload(item.lastModified);
    }
}
