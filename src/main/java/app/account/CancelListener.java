/*
 * Handles a cancelled dialog by ending the order flow with finish(false). The AffiliationHolder
 * flag makes it act once: if another listener sharing the holder already set the flag, cancelling
 * does nothing.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper orderHelper;
    public final AffiliationHolder handled;

    public CancelListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.orderHelper = orderHelper;
        this.handled = handled;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        OrderHelper orderHelper = this.orderHelper;
        AffiliationHolder handled = this.handled;
        // Unlike the click listeners, cancel does not check whether the activity is finishing, so
        // finish(false) runs even during teardown.
        if (!(Boolean) handled.value) {
            handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
            orderHelper.finish(false);
        }
    }
}
