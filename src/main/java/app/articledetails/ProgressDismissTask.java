/*
 * Action that closes the popup and then its progress dialog. CollectionDeleteConfirmListener runs
 * it on both completion and error of a delete.
 */
package app.articledetails;

import android.app.Dialog;
import android.app.ProgressDialog;

public final class ProgressDismissTask implements io.reactivex.functions.Action {

    public final SmartPopupWindow presenter;
    public final Dialog dialog;

    public ProgressDismissTask(SmartPopupWindow presenter, ProgressDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        final SmartPopupWindow presenter = this.presenter;
        presenter.dismiss();
        final Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
