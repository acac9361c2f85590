/*
 * Button handler that, unless the activity is finishing, dismisses the dialog, clears the
 * presenter's ordering flag and reports dismissCallback(false).
 */
package app.account;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;

    public DismissClickListener(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper that = this.presenter;
        if (!that.activity.isFinishing()) {
            dialog.dismiss();
            // Cleared before the callback, so the callback already runs with ordering false.
            that.ordering = false;
            that.dismissCallback(false);
        }
    }
}
