package app.account;

import android.content.DialogInterface;

public final class PostClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    /**
     * handled is shared across the dialog's buttons. Unlike its siblings, this one has no
     * finishing check.
     */
    public PostClickListener(OrderHelper orderHelper, AffiliationHolder handled) {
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
            orderHelper.retryOpen();
        }
    }
}
