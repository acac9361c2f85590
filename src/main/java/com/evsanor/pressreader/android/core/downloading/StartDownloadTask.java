/*
 * Carries out one start request for DownloadService on the common pool. An all-items request walks
 * the library sorted by IssueMessageComparator and, for each unfinished item, chooses
 * stopDownload, cancelDownloadWith or startDownload from network permission and one state bit. A
 * single request looks the item up by id, attaches a progress listener, and either queues it again
 * through the service or hands it to the service's notifier.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.util.Log;

import app.account.ThreadPoolManager;

import app.bookopen.IssueMessageComparator;

import app.di3.AppContext;

import downloadnotify.IssueProgressListener;

import app.library.MyLibraryItem;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;

import mylibrary.book.MyLibraryBookItem;

public final class StartDownloadTask extends ThreadPoolManager.CancellableTask {
    public final DownloadService service;
    public final DownloadService.DownloadRequest request;
    public final boolean forceDownload;

    public StartDownloadTask(DownloadService service, DownloadService.DownloadRequest request, boolean forceDownload) {
        this.service = service;
        this.request = request;
        this.forceDownload = forceDownload;
    }

    @Override
    public final void run() {
        String msg = "startDownloading " + (request.allIssues ? "All items" : request.issueId);
        Logger.Channel logger = Logger.DEFAULT;
        logger.tag("DownloadService");
        logger.log(msg);

        if (request.allIssues) {
            ArrayList<MyLibraryItem> items = AppContext.getInstance().myLibrary().getItemsCopy();
            Collections.sort(items, new IssueMessageComparator());
            for (MyLibraryItem item : items) {
                boolean canDownload = true;
                // Book items qualify only when they have a source; a null item fails instanceof,
                // keeps true here and is rejected by the null check below.
                if (item instanceof MyLibraryBookItem) {
                    MyLibraryBookItem book = (MyLibraryBookItem) item;
                    canDownload = book.getSource() != null;
                }
                if (item != null && !item.isComplete() && canDownload) {
                    if (DownloadService.canUseNetwork() || item.ignoreNetworkRestrictions) {
                        // Bit 0x1000 of the item state selects stopDownload; otherwise
                        // cancelDownloadWith receives the task's force flag.
                        if ((item.state.get() & 0x1000) != 0) {
                            item.stopDownload();
                        } else {
                            item.cancelDownloadWith(forceDownload);
                        }
                    } else {
                        item.startDownload();
                    }
                }
            }
        } else {
            MyLibraryItem item = AppContext.getInstance().myLibrary().findById(request.issueId);
            // Nothing happens when the id is unknown, or when the network may not be used and the
            // item does not ignore that.
            if (item != null && (DownloadService.canUseNetwork() || item.ignoreNetworkRestrictions)) {
                // The listener is attached before either branch, so both paths report through it.
                item.setProgressListener(new IssueProgressListener(service, item));
                // When cacheDir is set but the root directory is missing, a download request is
                // queued for the item index and startDownload is called. Otherwise the item is
                // added to the notifier.
                if (item.cacheDir != null && (!item.getRootDir(true).exists())) {
                    Log.v("DownloadService", "No data dir found");
                    long id = item.index;
                    DownloadService.DownloadRequest dRequest = new DownloadService.DownloadRequest(id, false);
                    service.download(dRequest);
                    item.startDownload();
                } else {
                    service.notifier.addItem(item);
                }
            }
        }
    }
}
