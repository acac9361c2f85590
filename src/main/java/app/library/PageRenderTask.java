/*
 * Loads the cover for the holder's item through the app's cover loader, catching every Throwable
 * so a failed load is logged and never escapes run().
 */
package app.library;

import app.account.ThreadPoolManager;
import app.di3.AppContext;

public final class PageRenderTask extends ThreadPoolManager.CancellableTask {

    public final LibraryItemDownloader holder;

    public PageRenderTask(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            AppContext.getInstance().coverLoader().load(holder.item);
        } catch (Throwable t) {
            timber.log.Timber.e(t);
        }
    }
}
