/*
 * Positive-button handler for the order dialog: it closes the dialog once and sets the shared
 * AffiliationHolder flag. It does not call finish, so the order flow keeps running.
 */
package app.account;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final AffiliationHolder handled;

    public ConfirmClickListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.orderHelper = orderHelper;
        this.handled = handled;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.orderHelper;
        AffiliationHolder handled = this.handled;
        // Skipped when the flag is already set or the activity is finishing, so a second tap, or a
        // tap during teardown, neither dismisses again nor changes the flag.
        if (!(Boolean) handled.value && !orderHelper.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
        }
    }
}
