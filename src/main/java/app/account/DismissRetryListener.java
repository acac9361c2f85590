/*
 * Button handler that dismisses the dialog and reports dismissCallback(false); unlike
 * DismissClickListener it neither checks whether the activity is finishing nor clears ordering.
 */
package app.account;

import android.content.DialogInterface;

public final class DismissRetryListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;

    public DismissRetryListener(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        dialog.dismiss();
        orderHelper.dismissCallback(false);
    }
}
