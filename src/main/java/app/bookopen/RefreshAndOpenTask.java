package app.bookopen;

import app.account.NetworkUtils;
import app.library.MyLibraryItem;

public final class RefreshAndOpenTask implements Runnable {
    public final ArticleLaunchParams controller;
    public final boolean forceRefresh;

    public RefreshAndOpenTask(ArticleLaunchParams controller, boolean forceRefresh) {
        this.controller = controller;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        ArticleLaunchParams controller = this.controller;
        // Copied so that the change below does not touch controller.refreshNeeded.
        boolean refreshNeeded = controller.refreshNeeded;
        // On a mobile-only connection, an item not allowed on mobile data gets startDownload and
        // is opened without a refresh. An allowed item gets startDownload then stopDownload and
        // keeps the flag.
        if (NetworkUtils.isMobileOnlyConnected()) {
            MyLibraryItem item = controller.dataStoreRef.get().findItem(controller.cid, controller.issueDate);
            if (item != null) {
                if (item.allowOnMobileData) {
                    item.startDownload();
                    item.stopDownload();
                } else {
                    item.startDownload();
                    refreshNeeded = false;
                }
            }
        }

        controller.openOrder(controller.host, controller.callback, this.forceRefresh, refreshNeeded, controller.holder.orderState);
    }
}
