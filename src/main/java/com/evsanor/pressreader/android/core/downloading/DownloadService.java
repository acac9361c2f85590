/*
 * Runs as a bound Android service that starts, stops and cancels downloads of library items and
 * keeps the download notification in step. Clients send message codes through the Messenger
 * returned by onBind, and the handler turns them into DownloadRequest objects that go either to
 * StartDownloadTask or to download, both on the common thread pool. onCreate wires event bus,
 * network and storage listeners that call back into the service, then makes a first pass over all
 * items; onDestroy queues one more all-items pass before removing those listeners. The notifier
 * built in onCreate is shared with StartDownloadTask and must exist before any request runs.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.account.NetworkUtils;
import app.account.ThreadPoolManager;
import app.account.StorageUtils;

import app.di3.AppContext;

import app.publications.ui2.DownloadCallback;

import downloadnotify.ConnectivityListener;
import app.download.notify.DownloadItemHolder;
import app.download.notify.IssueAvailableConsumer;
import app.download.notify.DownloadNotifications;
import downloadnotify.DownloadNotifier;
import downloadnotify.LibraryChangedConsumer;

import library.MyLibraryCatalog;
import app.library.MyLibraryItem;

import mylibrary.book.MyLibraryBookItem;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.gallery.ErrorLogConsumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import bus.EventBus;

public class DownloadService extends Service {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Reply messengers of registered clients, guarded by synchronizing on the list itself.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public final DownloadNotifications notificationHelper = new DownloadNotifications();
    /**
     * Built with its handler when the service is constructed, so messages are handled on the
     * looper of the constructing thread.
     */
    public final Messenger messenger = new Messenger(new MessageHandler());

    public CompositeDisposable subscriptions;
    public ConnectivityListener connectivityListener;
    public DownloadNotifier notifier;

    public final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // arg1 carries the library item index for codes 3 and 4; any other code goes to the
            // default Handler handling.
            switch (msg.what) {
                // register client
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                // unregister client
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                // start downloading one item
                case 3:
                    // Runs on the pool without forcing, so the handler thread returns at once.
                    DownloadRequest request = new DownloadRequest(msg.arg1, false);
                    ThreadPoolManager.COMMON.execute(new StartDownloadTask(DownloadService.this, request, false));
                    break;
                // stop downloading one item
                case 4:
                    DownloadRequest stopRequest = new DownloadRequest(msg.arg1, false);
                    download(stopRequest);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public final void startDownloading(boolean allIssues) {
        // && binds tighter than ||, so StartDownloadTask runs only for allIssues plus either the
        // internal-memory preference or external storage that is both readable and writable; every
        // other case sends an all-items request to download, whatever allIssues was.
        if (allIssues && (AppContext.getInstance().userSettings().preferences.getBoolean("PressReader.UseInternalMemory", false)
                || StorageUtils.externalReadable && StorageUtils.externalWritable)) {
            DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
            ThreadPoolManager.COMMON.execute(new StartDownloadTask(this, request, true));
        } else {
            DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
            this.download(request);
        }
    }

    /**
     * Queues the work on the common pool and returns at once. An all-items request starts each
     * item for which canDownload holds and which does not ignore network restrictions, and cancels
     * the rest; a single request looks the item up by index, cancels it under the same test and
     * removes it from the notifier. Every path ends by refreshing the progress notification.
     */
    public final void download(final DownloadRequest request) {
        ThreadPoolManager.COMMON.execute(new ThreadPoolManager.CancellableTask() {
            @Override
            public final void run() {
                if (request.allIssues) {
                    ArrayList<MyLibraryItem> items = AppContext.getInstance().myLibrary().getItemsCopy();
                    for (MyLibraryItem item : items) {
                        if (canDownload(DownloadService.this, item)) {
                            if (!item.ignoreNetworkRestrictions) {
                                item.startDownload();
                            }
                        } else {
                            item.cancelDownload();
                        }
                    }
                    notificationHelper.updateDownloadProgress(getBaseContext());
                    return;
                }
                MyLibraryItem matchedItem = findItem(request);
                if (matchedItem != null) {
                    if (canDownload(DownloadService.this, matchedItem)) {
                        matchedItem.cancelDownload();
                    }
                    // Book items leave the notifier by cid; any other case, including no match,
                    // removes by the requested index.
                    if ((matchedItem instanceof MyLibraryBookItem)) {
                        notifier.removeItemByCid(matchedItem.getCid());
                        notificationHelper.updateDownloadProgress(getBaseContext());
                        return;
                    }
                }
                notifier.removeItem(request.issueId);
                notificationHelper.updateDownloadProgress(getBaseContext());
            }
        });
    }

    // True for an unfinished item that is downloading while the network is unstable or not allowed
    public static boolean canDownload(DownloadService service, MyLibraryItem item) {
        return (!NetworkUtils.isNetworkStateStable() || !canUseNetwork()) && !item.isComplete() && item.isDownloading();
    }

    public static boolean canUseNetwork() {
        // False only when the user limits downloads to Wi-Fi and Wi-Fi is not connected.
        return !AppContext.getInstance().userSettings().isWifiOnly() || NetworkUtils.isWifiConnected();
    }

    private MyLibraryItem findItem(DownloadRequest request) {
        // Matches the item index against issueId, and the first match wins. The read lock keeps the
        // library list from changing during the scan and is always released in finally. Returns
        // null when nothing matches.
        MyLibraryItem matchedItem = null;
        MyLibraryCatalog library = AppContext.getInstance().myLibrary();
        ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
        lock.readLock().lock();
        try {
            Iterator iterator = library.getItems().iterator();
            while (iterator.hasNext()) {
                MyLibraryItem item = (MyLibraryItem) iterator.next();
                if (item.index == request.issueId) {
                    matchedItem = item;
                    break;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return matchedItem;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public final void onCreate() {
        final String tag = "DownloadService";
        final Logger.Channel logger = Logger.DEFAULT;
        logger.tag(tag);
        logger.log("onCreate");
        // The notifier is set before startDownloading because that call can reach download, which
        // uses it.
        notifier = new DownloadNotifier();
        subscriptions = new CompositeDisposable();
        final EventBus events = EventBus.INSTANCE;
        // Both bus subscriptions deliver on the io scheduler and pass errors to ErrorLogConsumer;
        // all three subscriptions share one CompositeDisposable that onDestroy disposes.
        subscriptions.add(events.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                    .observeOn(Schedulers.io())
                    .subscribe(new LibraryChangedConsumer(this), new ErrorLogConsumer()));
        subscriptions.add(events.listen(DownloadItemHolder.class)
                .observeOn(Schedulers.io())
                .subscribe(new IssueAvailableConsumer(this), new ErrorLogConsumer()));
        subscriptions.add(NetworkUtils.subscribeTo(new DownloadCallback(this)));
        connectivityListener = new ConnectivityListener(this);
        StorageUtils.stateListeners.add(connectivityListener);
        // An unstable network at start sends the all-items request through download rather than
        // StartDownloadTask.
        startDownloading(NetworkUtils.isNetworkStateStable());
    }

    @Override
    public final void onDestroy() {
        // The final all-items request is only queued on the pool, so it may run after the
        // subscriptions are disposed and the storage listener removed.
        DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
        download(request);
        subscriptions.dispose();
        StorageUtils.stateListeners.remove(connectivityListener);
        super.onDestroy();
    }

    public static final class DownloadRequest {
        /**
         * Library item index for a single request; not read when allIssues is true.
         */
        public final long issueId;
        public final boolean allIssues;

        public DownloadRequest(long issueId, boolean allIssues) {
            this.issueId = issueId;
            this.allIssues = allIssues;
        }
    }
}
