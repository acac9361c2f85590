package app.bookopen;

import android.app.Activity;

import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.account.AccessChecker;
import app.account.NetworkUtils;
import app.di3.AppContext;
import mylibrary.document.MyLibraryDocumentItem;
import app.gallery.ReaderActivity;
import app.library.MyLibraryItem;
import app.mylibrary.MyLibraryItemDbAdapter;
import campaign.FinishRunnable;
import app.documents.DocumentLoader.DocumentInfo;

/**
 * Helper class to open publications
 */
final public class OpenNewspaperHelper {
    /**
     * Holds the subscriptions made by loadAndOpen so disposeAll can reach them together.
     */
    public static final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    //region Public interface
    public static void disposeAll() {
        disposables.clear();
    }

    public static void openNewspaper(ReaderActivity activity, NewspaperInfo newspaper, boolean ignoreCache, boolean openInLibrary) {
        // A usable library entry ends here without a
        // fetch; without openInLibrary nothing happens at all.
        MyLibraryItem existing = AppContext.getInstance().getLibrary().findItem(newspaper.cid, newspaper.issueDate);
        if (existing != null && !existing.localOnly && !existing.deleted) {
            if (openInLibrary) {
                String cid = newspaper.cid;
                Date issueDate = newspaper.issueDate;
                MyLibraryItem item = AppContext.getInstance().getLibrary().findItem(cid, issueDate);
                if (item != null && !item.localOnly && !item.deleted) {
                    // Only cid and issue date are carried over, not the article or page of the
                    // request.
                    NewspaperInfo info = new NewspaperInfo();
                    info.cid = cid;
                    info.issueDate = issueDate;
                    showOpenDialog(activity, info, item, null, null);
                }
            }
            return;
        }

        // No library entry: the issue is fetched and opened through loadAndOpen.
        ArticleLaunchParams.OpenRequest request = new ArticleLaunchParams.OpenRequest(newspaper);
        request.openInLibrary = openInLibrary;
        request.ignoreCache = ignoreCache;
        loadAndOpen(activity, request, null, null);
    }

    public static void openDocument(ReaderActivity activity, DocumentInfo info) {
        MyLibraryItem item = getOrCreateDocument(info);

        item.cancelDownloadWith(false);

        activity.startActivity(AppContext.getInstance().getNavigationController().buildReaderIntent(item));
    }

    //endregion

    //region Helper methods

    /**
     * Get {@link MyLibraryItem} from library or create and store a new one.
     */
    public static MyLibraryItem getOrCreateDocument(DocumentInfo info) {
        // Documents are looked up under "doc_id_" plus the cid, e.g. cid 42 becomes "doc_id_42".
        String id = "doc_id_" + info.cid;
        MyLibraryItem item = AppContext.getInstance().getLibrary().findDocument(id);

        // Placeholder or removed entries are replaced by a fresh document item.
        if (item == null || item.localOnly || item.deleted) {
            item = new MyLibraryDocumentItem(info);
            item.publicationType = Publication2.PublicationType.Document;
            // The value returned by the insert becomes lastModified, and the index the download service finds it by.
            item.index = item.lastModified = MyLibraryItemDbAdapter.insert(item);

            AppContext.getInstance().getLibrary().add(item, false);
        }

        return item;
    }

    /**
     * Open the item, asking for confirmation first when an incomplete item would be loaded over mobile data.
     */
    public static void showOpenDialog(final ReaderActivity activity, NewspaperInfo newspaper, MyLibraryItem item, FinishRunnable onComplete, String mode) {
        // Complete items, a missing or finishing activity, or a connection that is not mobile-only
        // all open directly.
        if (!item.isComplete() && activity != null && !activity.isFinishing() && NetworkUtils.isMobileOnlyConnected()) {
            // ask for confirmation unless the item is allowed on mobile data
            if (!item.downloadConfirmed) {
                // Opening continues in OpenAfterWifiConfirm once the user confirms.
                activity.runAfterWifiConfirm(new OpenAfterWifiConfirm(activity, newspaper, onComplete, mode), item);
                return;
            }
        }

        openMyLibraryItem(activity, newspaper, onComplete, mode);
    }

    /**
     * Start reader activity for the library item of {@code newspaper}.
     */
    public static void openMyLibraryItem(Activity activity, NewspaperInfo newspaper, Runnable onComplete, String mode) {
        // A null newspaper or a missing library item returns without opening anything.
        if (newspaper == null)
            return;

        MyLibraryItem item = AppContext.getInstance().getLibrary().findItem(newspaper.cid, newspaper.issueDate);
        // Only items for which isIncomplete() is true go on to the reader.
        if (item == null || !item.isIncomplete()) {
            return;
        }

        if (!item.isComplete() && NetworkUtils.isMobileOnlyConnected()) {
            // on a mobile-only connection open incomplete items only when allowed on mobile data
            if (!item.downloadConfirmed)
                return;
        }

        // The reader is started by StartReaderAction, which is handed to
        // AccessChecker.checkAccess.
        AccessChecker.checkAccess(activity, null, item, new StartReaderAction(item, mode, newspaper, activity, onComplete));
    }

    public static void loadAndOpen(ReaderActivity activity, ArticleLaunchParams.OpenRequest options, FinishRunnable onComplete, String mode) {
        NewspaperInfo newspaper = options.info;
        MyLibraryItem item = AppContext.getInstance().getLibrary().findItem(newspaper.cid, newspaper.issueDate);
        if (item != null && !item.localOnly && !item.deleted) {
            // Without showLoading, an existing usable item is neither opened nor fetched again.
            if (options.showLoading) {
                timber.log.Timber.Forest.tag("OpenNewspaperHelper");
                timber.log.Timber.Forest.d("Options: %s", options.toString());
                showOpenDialog(activity, newspaper, item, onComplete, mode);
            }
            return;
        }

        // No usable library item: the issue is fetched and the result goes to
        // CatalogResultCallback.
        io.reactivex.Single observable = AppContext.getInstance().getRepository().fetchNewspaper(newspaper.cid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        CatalogResultCallback callback = new CatalogResultCallback(newspaper, activity, options, onComplete, mode);
        io.reactivex.functions.Consumer emptyConsumer = io.reactivex.internal.functions.Functions.emptyConsumer();
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(callback, emptyConsumer);
        observable.subscribe(observer);
        // Registered so that disposeAll reaches a fetch that is still pending.
        disposables.add(observer);
    }

}
