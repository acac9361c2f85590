/*
 * Click listener that shows a simple alert, with no title, whose message is the
 * translation_disclaimer string.
 */
package app.articledetails;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.account.DialogHelper;

public final class TranslationDisclaimerListener implements View.OnClickListener {

    public final ArticleDetailsView view;

    public TranslationDisclaimerListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        DialogHelper userNotification = this.view.getUserNotification();
        Context context = this.view.getContext();
        // Resolved from the view's context at click time, so the text follows that context's
        // current configuration.
        final String string = this.view.getContext().getString(R.string.translation_disclaimer);
        // createSimpleAlert is static, so the dialog is built without the userNotification
        // instance.
        DialogHelper.createSimpleAlert(context, null, string).show();
    }
}
