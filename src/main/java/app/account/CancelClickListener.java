/*
 * Handles a cancelled dialog, such as one closed by the back key or an outside touch: it dismisses
 * the dialog, reports dismissCallback(false) to the presenter, then records the back action in
 * analytics.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;

    public CancelClickListener(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        OrderHelper orderHelper = this.presenter;
        dialogInterface.dismiss();
        orderHelper.dismissCallback(false);
        orderHelper.analytics.onBack();
    }
}
