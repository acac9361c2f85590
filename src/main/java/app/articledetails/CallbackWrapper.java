/*
 * Shows a confirmation dialog in the popup's themed context before a saved article is deleted, and
 * hands the original choice index unchanged to a delete listener built for the same popup and
 * article.
 */
package app.articledetails;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.bp.android.R;

import app.layout2.Article;
import app.ui.Listener;

/**
 * The delete entry of a saved article's menu: asks first, and only a confirmed delete goes on to
 * CollectionDeleteConfirmListener.
 */
public final class CallbackWrapper implements Listener.ChoiceListener {

    public final SmartPopupWindow popupWindow;
    public final Article article;

    public CallbackWrapper(SmartPopupWindow popupWindow, Article article) {
        this.popupWindow = popupWindow;
        this.article = article;
    }

    @Override
    public final void onChoice(int which) {
        final Context context = popupWindow.themedContext;
        // Built before the dialog opens, so the positive button's lambda only forwards the
        // captured choice index; cancel has no listener and just closes the dialog.
        final CollectionDeleteConfirmListener delete = new CollectionDeleteConfirmListener(popupWindow, article);
        new AlertDialog.Builder(context)
                .setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                .setPositiveButton(R.string.btn_delete, (dialog, button) -> delete.onChoice(which))
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
