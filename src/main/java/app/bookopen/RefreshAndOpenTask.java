/*
 * Runnable that reloads the controller's issue. It passes the activity, the last callback,
 * forceRefresh, a refresh decision and the order helper state to loadIssue.
 */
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
        boolean refreshNeeded = controller.refreshNeeded;
        // The library item is touched only on a mobile-only connection. A confirmed item gets
        // startDownload followed by stopDownload. An unconfirmed one gets startDownload, and
        // refreshNeeded is turned off for this call only.
        if (NetworkUtils.isMobileOnlyConnected()) {
            MyLibraryItem item = controller.getCatalogProvider().get().findItem(controller.getNewspaperCode(), controller.getIssueDate());
            if (item != null) {
                if (item.downloadConfirmed) {
                    item.startDownload();
                    item.stopDownload();
                } else {
                    item.startDownload();
                    refreshNeeded = false;
                }
            }
        }

        controller.loadIssue(controller.getActivity(), controller.getLastCallback(), this.forceRefresh, refreshNeeded, controller.getOrderHelper().state);
    }
}
