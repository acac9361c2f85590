/*
 * Clears search history when the clear-history row is tapped, using two chains that start
 * together. One runs a database delete task on the IO scheduler. The other calls
 * SearchRequests.removeHistory and, once it completes on the main thread, refreshes the popup
 * through DismissPopupRunnable. Both observers go into the adapter's disposables, so clearing
 * those disposables cancels them together.
 */
package app.search;

import android.view.View;
import app.catalog3.SearchRequests;
import app.di3.AppContext;
import app.gallery.ErrorLogConsumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ClearHistoryClickListener implements View.OnClickListener
{
    public final ClearHistoryItemBinder binder;

    public ClearHistoryClickListener(ClearHistoryItemBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final void onClick(View view)
    {
        // delete the stored search history in the background
        SearchAdapter owner = binder.owner;
        // Earlier work tracked by the adapter is disposed before the new chains start, so a
        // previous clear still running is cancelled rather than overlapping with this one.
        owner.disposables.clear();
        SearchDatabase db = AppContext.getInstance().getSearchDatabase();
        // The delete task is scheduled on Schedulers.io(), and its errors go to ErrorLogConsumer.
        Completable deleteCompletable = new CompletableFromAction(new ClearHistoryTask(db)).subscribeOn(Schedulers.io());
        ErrorLogConsumer errorHandler = new ErrorLogConsumer();
        CallbackCompletableObserver obs = new CallbackCompletableObserver(errorHandler, io.reactivex.internal.functions.Functions.EMPTY_ACTION);
        deleteCompletable.subscribe(obs);
        // Registered after subscribing, so a later clear of the adapter's disposables cancels this
        // delete if it is still running.
        owner.disposables.add(obs);

        // then update the suggestion popup on the main thread
        io.reactivex.Completable removeHistory = SearchRequests.removeHistory(owner.getLimit()).observeOn(AndroidSchedulers.mainThread());
        // alwaysTrue turns any removeHistory failure into a normal completion, so
        // DismissPopupRunnable runs whether the call succeeds or fails.
        Completable clearCatalog = new CompletableOnErrorComplete(removeHistory, io.reactivex.internal.functions.Functions.alwaysTrue());
        // Only a completion action is given, since errors are already mapped to completion
        // upstream.
        CallbackCompletableObserver clearCatalogObserver = new CallbackCompletableObserver(new DismissPopupRunnable(binder));
        clearCatalog.subscribe(clearCatalogObserver);
        owner.disposables.add(clearCatalogObserver);
    }
}
