package app.account;

import android.content.DialogInterface;

public final class ResetDialogListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    /**
     * handled is shared across the dialog's buttons; only the first click acts.
     */
    public ResetDialogListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.presenter = orderHelper;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value) {
            handled.value = Boolean.TRUE;
            if (!orderHelper.activity.isFinishing()) {
                dialog.dismiss();
                orderHelper.ordering = false;
                orderHelper.dismissCallback(false);
            }
        }
    }
}
