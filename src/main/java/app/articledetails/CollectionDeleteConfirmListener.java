package app.articledetails;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.bp.android.R;

import app.layout2.Article;
import app.catalog3.CollectionRequests;
import app.di3.AppContext;
import dialogs.Listener;

public final class CollectionDeleteConfirmListener implements Listener.ChoiceListener {

    public final SmartPopupWindow popupWindow;
    public final Article article;

    public CollectionDeleteConfirmListener(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    @Override
    public final void onChoice(int which) {
        // The choice index is ignored: any confirmation deletes the collections of the article's
        // root title.
        final SmartPopupWindow popupWindow = this.popupWindow;
        final Context context = popupWindow.themedContext;

        // This indeterminate dialog stays up until ProgressDismissTask closes it and the popup
        // after the delete completes.
        ProgressDialog progressDialog = ProgressDialog.show(context, null,
                context.getString(R.string.dlg_processing), true);
        progressDialog.show();

        AppContext.getInstance().analytics.onArticleAdded(article);

        final tu.b_2 completable = CollectionRequests.deleteArticleCollections(popupWindow.service, article.getRootTitle())
                .f(uu.a_2.a());

        final ProgressDismissTask action = new ProgressDismissTask(popupWindow, progressDialog);
        final bv.f_2 observer = new bv.f_2(action);
        completable.a(observer);
        // The observer is registered with the popup's disposables after subscribing.
        popupWindow.disposables.b(observer);
    }
}
