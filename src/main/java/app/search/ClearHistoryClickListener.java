package app.search;

import android.view.View;
import app.catalog3.SearchRequests;
import app.common.CompletionAction;
import app.di3.AppContext;
import app.gallery.ErrorLogConsumer;
import bv.CallbackCompletableObserver;
import cv.g_2;
import cv.m_2;
import cv.n_2;
import qv.Schedulers;
import tu.Completable;
import uu.AndroidSchedulers;

/**
 * Runs two independent streams and registers both with the adapter's disposables so they can be
 * disposed with it.
 */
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
        owner.disposables.d();
        SearchDatabase db = AppContext.getInstance().getSearchDatabase();
        // The delete task is scheduled on Schedulers.c, and its errors go to ErrorLogConsumer.
        Completable deleteCompletable = new g_2(new ClearHistoryTask(db)).h(Schedulers.c);
        ErrorLogConsumer errorHandler = new ErrorLogConsumer();
        CallbackCompletableObserver obs = new CallbackCompletableObserver(errorHandler, new CompletionAction());
        deleteCompletable.a(obs);
        owner.disposables.b(obs);

        // then update the suggestion popup on the main thread
        m_2 removeHistory = SearchRequests.removeSearchHistory(owner.getLimit()).f(AndroidSchedulers.mainThread());
        Completable clearCatalog = new n_2(removeHistory);
        CallbackCompletableObserver clearCatalogObserver = new CallbackCompletableObserver(new DismissPopupRunnable(binder));
        clearCatalog.a(clearCatalogObserver);
        owner.disposables.b(clearCatalogObserver);
    }
}
