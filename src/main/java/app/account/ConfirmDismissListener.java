/*
 * Button handler that closes the order dialog and ends the flow with finish(false). It is guarded
 * by the shared AffiliationHolder flag, so it acts at most once per holder.
 */
package app.account;

import android.content.DialogInterface;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final AffiliationHolder handled;

    public ConfirmDismissListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.orderHelper = orderHelper;
        this.handled = handled;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.orderHelper;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value && !orderHelper.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // dialogShown is cleared before finish(false) runs, so the helper no longer reports an
            // open dialog when it finishes.
            orderHelper.dialogShown = false;
            orderHelper.finish(false);
        }
    }
}
