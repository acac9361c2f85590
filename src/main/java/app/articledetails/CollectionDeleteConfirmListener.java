/*
 * On confirmation, removes an article from its collections on the server while a progress dialog
 * is shown. After the delete completes, it posts an ArticleIdEvent with the article's root title
 * on the event bus. Then, on the main thread, ProgressDismissTask closes both the popup and the
 * progress dialog. The same task runs on error, so both dialogs close whether or not the delete
 * succeeded.
 */
package app.articledetails;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.bp.android.R;

import app.layout2.Article;
import app.catalog3.CollectionRequests;
import app.di3.AppContext;
import app.ui.Listener;

public final class CollectionDeleteConfirmListener implements Listener.ChoiceListener {

    public final SmartPopupWindow popupWindow;
    public final Article article;

    public CollectionDeleteConfirmListener(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    @Override
    public final void onChoice(int which) {
        final SmartPopupWindow popupWindow = this.popupWindow;
        final Context context = popupWindow.themedContext;

        ProgressDialog progressDialog = ProgressDialog.show(context, null,
                context.getString(R.string.dlg_processing), true);
        progressDialog.show();

        AppContext.getInstance().analytics.trackBookmarkAdded(article);

        // Once deleted, the bookmarks screens drop the article (BookmarksFragment's BookmarksChangedEvent).
        final io.reactivex.Completable completable = CollectionRequests.deleteArticleCollections(popupWindow.service, article.getRootTitle())
                .doOnComplete(() -> bus.EventBus.INSTANCE.post(new app.events2.ArticleIdEvent(article.getRootTitle())))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        final ProgressDismissTask action = new ProgressDismissTask(popupWindow, progressDialog);
        final io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(throwable -> action.run(), action);
        completable.subscribe(observer);
        // Added so that disposing the popup's group cancels the request and skips the dismiss
        // task.
        popupWindow.disposables.add(observer);
    }
}
