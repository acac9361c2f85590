package app.bookopen;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import app.di3.AppContext;
import app.download.notify.DownloadServiceClient;
import app.gallery.ReaderActivity;
import library.MyLibraryCatalog;
import app.library.MyLibraryItem;
import app.library.api.LibraryGroupHost;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import consumers.ChangeEventConsumer;
import consumers.SyncEventConsumer;
import bus.EventBus;
import logging.Logger;
import navigation.NavigationController;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Opens issues for the reader host. It keeps weak listener entries for unfinished library items
 * and owns a bound download client and two bus subscriptions, all of which release() undoes.
 */
public class NewspaperActionController {
    public final ReaderActivity host;
    public final ThumbnailCache cache;
    public final io.reactivex.internal.subscribers.LambdaSubscriber syncSubscription;
    public final io.reactivex.internal.subscribers.LambdaSubscriber updateSubscription;

    /**
     * Listeners are keyed by their hashCode, so a second listener with the same hash replaces the
     * first. Entries hold weak references and do not keep a host alive.
     */
    public final class ThumbnailCache implements DownloadServiceClient.DownloadListener {
        public final SparseArray<CacheEntry> listeners;

        public final class CacheEntry {
            public final WeakReference<LibraryGroupHost> listener;

            public CacheEntry(LibraryGroupHost listener) {

                this.listener = new WeakReference<LibraryGroupHost>(listener);
            }
        }

        public ThumbnailCache() {
            listeners = new SparseArray<CacheEntry>();
        }
    }

    public NewspaperActionController(ReaderActivity host) {
        this.host = host;
        // access-ordered map; the instance is not kept
        new LinkedHashMap<>(0, 0.75f, true);

        this.downloadClient = new DownloadServiceClient(host);

        cache = new ThumbnailCache();
        // The cache becomes the client listener before binding. The bound flag keeps bindService
        // from being called twice on the same client.
        DownloadServiceClient client = this.downloadClient;
        client.listener = cache;
        if (!client.bound) {
            client.bound = client.context.bindService(new Intent(client.context, DownloadService.class),
                    client.connection, Context.BIND_AUTO_CREATE);
        }

        final EventBus eventBus = EventBus.INSTANCE;

        // The consumers hold this controller, so both subscriptions are kept and cancelled in
        // release().
        syncSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) eventBus
                .observe(MyLibraryCatalog.ItemsSyncedEvent.class)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SyncEventConsumer(1, this), new LogErrorConsumer());

        updateSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) eventBus
                .observe(MyLibraryCatalog.LibraryChangedEvent.class)
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ChangeEventConsumer(1, this), new PageSetParser());
    }

    public void reset() {
    }


    public DownloadServiceClient downloadClient;

    /**
     * Only items that are neither complete nor pending are tracked, and a null holder is ignored.
     * The listener must be non-null here, since its hashCode is the key.
     */
    public final void trackRequest(ItemHolder item, LibraryGroupHost listener) {
        if (item != null) {
            MyLibraryItem itm = item.item;

            if (itm != null && !itm.isComplete() && !itm.hasPendingState()) {
                cache.listeners.put(listener.hashCode(), cache.new CacheEntry(listener));
            }
        }
    }

    /**
     * A null date never finds a local item, so it ends in the early return below and nothing
     * opens. Mode 2 on a partly downloaded item toggles its download instead of opening it.
     */
    public final void openNewspaper(final Publication2 pub, final Date di, final Service srv, final int cacheMode,
                                 boolean openLastRead, boolean skipDownloadDialog, boolean force) {

        MyLibraryItem localItem;
        if (di != null) {
            localItem = AppContext.getInstance().getLibraryCatalog().findByCidAndDate(pub.cid, di);
        } else {
            localItem = null;
        }

        if (cacheMode == 2 && localItem != null && localItem.lastModified != 0L && !localItem.localOnly
                && !localItem.deleted && !localItem.isComplete()) {
            // a forced open leaves the pending download untouched
            if (!force) {
                // Acts as a toggle: a running download is stopped, and a stopped one resumes only
                // after the host's Wi-Fi confirmation.
                if (localItem.isDownloading()) {
                    localItem.setDownloading(false);
                } else {
                    final DownloadResumeTask doResume = new DownloadResumeTask(localItem);
                    host.runAfterWifiConfirm(doResume, localItem);
                }
            }
        } else {
            final Date issueDate = di;

            if (issueDate == null) {
                return;
            }

            final NewspaperInfo newspaper = new NewspaperInfo();
            newspaper.cid = pub.cid;
            newspaper.issueDate = di;
            newspaper.serviceName = srv != null ? srv.getName() : null;
            newspaper.schedule = Publication2.parseSchedule(pub.schedule);

            final ArticleLaunchParams.OpenRequest req = new ArticleLaunchParams.OpenRequest(newspaper);
            req.openLastRead = openLastRead;
            // Last-read restore is suppressed in mode 2, and only mode 0 prefers the network.
            req.restoreLastRead = openLastRead && cacheMode != 2;
            req.preferNetwork = cacheMode == 0;
            req.skipDownloadDialog = skipDownloadDialog;

            OpenNewspaperHelper.loadAndOpen(host, req, null, null);
        }
    }

    /**
     * Orders the issue for download from an order screen. Mode 2 on a partly downloaded copy
     * stops or resumes its download, as in openNewspaper; otherwise the issue is asked for (as a
     * subscription when subscribe is set) and downloaded without the download dialog. The server
     * decides the edition, so the resolution and e-print flags are not part of the request.
     * onActionCompleted runs once the order is handed on.
     */
    public final void download(Publication2 pub, Date date, Service service, int mode, boolean maxResolution,
                               boolean subscribe, boolean eprint) {
        if (date == null) {
            return;
        }
        MyLibraryItem localItem = AppContext.getInstance().getLibraryCatalog().findByCidAndDate(pub.cid, date);
        if (mode == 2 && localItem != null && localItem.lastModified != 0L && !localItem.localOnly
                && !localItem.deleted && !localItem.isComplete()) {
            if (localItem.isDownloading()) {
                localItem.setDownloading(false);
            } else {
                host.runAfterWifiConfirm(new DownloadResumeTask(localItem), localItem);
            }
        } else {
            NewspaperInfo newspaper = new NewspaperInfo();
            newspaper.cid = pub.cid;
            newspaper.issueDate = date;
            newspaper.serviceName = service != null ? service.getName() : null;
            newspaper.schedule = Publication2.parseSchedule(pub.schedule);

            ArticleLaunchParams.OpenRequest req = new ArticleLaunchParams.OpenRequest(newspaper);
            req.setSubscribed(subscribe);
            req.forceDownload = true;
            req.skipDownloadDialog = true;
            OpenNewspaperHelper.loadAndOpen(host, req, null, null);
        }
        onActionCompleted();
    }

    /** The activity the issues open in. */
    public final ReaderActivity getActivity() {
        return host;
    }

    /** Runs when an open or download started here has been handed on; screens override it. */
    public void onActionCompleted() {
    }

    /**
     * Order: open helpers first, then subscriptions, then the service. Nulling downloadClient
     * makes a repeated call skip the client part.
     */
    public final void release() {
        OpenNewspaperHelper.disposeAll();

        if (updateSubscription != null) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(updateSubscription);
        }
        if (syncSubscription != null) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(syncSubscription);
        }

        DownloadServiceClient client = downloadClient;
        if (client != null) {
            client.listener = null;
            if (client.bound) {
                if (client.serviceMessenger != null) {
                    try {
                        // Message code 2 carries the reply messenger before unbinding. A send
                        // failure is only logged, and unbinding still happens.
                        Message message = Message.obtain(null, 2);
                        message.replyTo = client.clientMessenger;
                        client.serviceMessenger.send(message);
                    } catch (RemoteException ex) {
                        Logger.error(ex);
                    }
                }
                // Unbind errors are logged so that bound is always reset and release finishes.
                try {
                    client.context.unbindService(client.connection);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
                client.bound = false;
            }
            downloadClient = null;
        }
    }

    /**
     * The date and service must be non-null. The date is sent as eight digits, year then month
     * then day, and Locale.US keeps those digits ASCII on any device locale.
     */
    public final void openIssue(String cid, String title, Date date, final Service service) {
        RouterFragment f = NavigationController.ActivityResolver.resolveRouter(host);

        NavigationController nc = AppContext.getInstance().getNavigationController();
        String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        String serviceName = service.getName();
        nc.openForResult(f, NavigationController.buildIssueRoute(cid, title, issueDate, false, serviceName), -1);
    }
}
