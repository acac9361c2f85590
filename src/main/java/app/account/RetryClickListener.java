package app.account;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    /**
     * handled is shared across the dialog's buttons. This listener dismisses even while the
     * activity is finishing.
     */
    public RetryClickListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.presenter = orderHelper;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            orderHelper.ordering = false;
            orderHelper.dismissCallback(false);
        }
    }
}
