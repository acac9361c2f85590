package app.account;

import android.content.DialogInterface;

public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    /**
     * handled is shared with the other buttons of the same dialog. Only the first click acts.
     */
    public ReloadClickListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.presenter = orderHelper;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value) {
            // Marked before the finishing check, so a click on a finishing activity still uses up
            // the dialog.
            handled.value = Boolean.TRUE;
            if (!orderHelper.activity.isFinishing()) {
                dialog.dismiss();
                orderHelper.ordering = false;
                orderHelper.openIssue();
            }
        }
    }
}
