/*
 * One Consumer class that serves two unrelated streams, chosen by the type code given at
 * construction. Type 0 takes a ServicePair and stores its service on an ArticleDetailsView target.
 * It then reloads the author's follow state and, if the article is loaded, rebinds the text and
 * footer. Any other type takes a Throwable and shows a network-error dialog on a ListenerTarget's
 * activity.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AlertDialog;

import app.bookopen.DialogDismissListener;
import app.events2.ServicePair;
import app.onboarding.ErrorDialogListener;
import app.onboarding.ListenerTarget;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsUpdateHandler implements io.reactivex.functions.Consumer {
    /**
     * A value of 0 selects the service-update branch and every other value selects the
     * error-dialog branch. The target must have that branch's type, or the cast throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public ArticleDetailsUpdateHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                ServicePair servicePair = (ServicePair) obj;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) target;
                articleDetailsView.getClass();
                articleDetailsView.service = servicePair.service;
                articleDetailsView.loadFollowState(articleDetailsView.article.authorInfo);
                // If the article is not loaded yet, only the service and the follow state change;
                // the text and footer are not rebound.
                if (articleDetailsView.isLoaded()) {
                    articleDetailsView.bindText();
                    articleDetailsView.bindFooter();
                    return;
                }
                return;
            default:
                Throwable throwable = (Throwable) obj;
                ListenerTarget listenerTarget = (ListenerTarget) target;
                listenerTarget.getClass();
                // The dialog is built on the target's activity, wrapped in the app's theme style.
                androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(listenerTarget.activity, R.style.Theme_Pressreader);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(R.string.error_network_error);
                // The throwable's content is not shown. In this branch the message is always the
                // fixed network-error string.
                builder.setNegativeButton(R.string.btn_cancel, new DialogDismissListener(1, listenerTarget));
                // ErrorDialogListener gets the dismiss event whichever way the dialog closes,
                // including through the cancel button.
                builder.setOnDismissListener(new ErrorDialogListener(listenerTarget));
                builder.show();
                return;
        }
    }
}
