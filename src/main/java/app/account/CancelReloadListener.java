/*
 * Cancelling the dialog reports dismissCallback(true) to the presenter, where CancelClickListener
 * passes false; this handler does not dismiss the dialog itself.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelReloadListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;

    public CancelReloadListener(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.presenter.dismissCallback(true);
    }
}
