/*
 * Handles a failed translation of the article shown in an ArticleDetailsView. It marks the
 * translation as not applied, both through the view's listener and in the view's translationStates
 * map. It then shows a connection-error alert that carries the throwable's message.
 */
package app.articledetails;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import app.account.DialogHelper;
import app.account.Resource;
import app.translation.Translator;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleErrorHandler implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView detailsView;
    public final Translator.Language language;

    public ArticleErrorHandler(ArticleDetailsView detailsView, Translator.Language language) {
        this.detailsView = detailsView;
        this.language = language;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        ArticleDetailsView articleDetailsView = this.detailsView;
        // getClass() throws NullPointerException when the view is null, before any state changes.
        articleDetailsView.getClass();
        // A success resource holding FALSE records that the article is not shown translated.
        Resource.SuccessResource successResource = new Resource.SuccessResource<>(Boolean.FALSE, false);
        articleDetailsView.listener.applyTranslationState(successResource, articleDetailsView.article);
        // The state is cached under the pair of article id and language ISO code, so a later
        // lookup for the same article and language finds this failed state.
        articleDetailsView.translationStates.put(new kotlin.Pair<>(articleDetailsView.article.getId(), this.language.iso), successResource);
        DialogHelper userNotification = articleDetailsView.getUserNotification();
        Context context = articleDetailsView.getContext();
        String string = articleDetailsView.getContext().getResources().getString(R.string.error_connection);
        String message = throwable.getMessage();
        userNotification.getClass();
        // The dialog body is the throwable's message; without one the body stays empty.
        DialogHelper.createSimpleAlert(context, string, message != null ? message : "").show();
    }
}
