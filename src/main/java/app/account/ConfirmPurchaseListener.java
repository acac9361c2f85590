package app.account;

import android.content.DialogInterface;

/**
 * Confirms the purchase of an issue once: the order is sent again with the confirmation dialog
 * marked as shown, so the server charges for it. The shared flag stops the sibling listener from
 * acting too.
 */
public final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    public ConfirmPurchaseListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.presenter = orderHelper;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value && !orderHelper.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            orderHelper.dialogShown = true;
            orderHelper.retryOpen();
        }
    }
}
