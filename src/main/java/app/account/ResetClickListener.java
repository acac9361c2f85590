package app.account;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Clears the analytics selection before the dialog closes and routing starts.
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;

    public ResetClickListener(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper this_ = this.presenter;
        this_.analytics.clearSelection();
        dialog.dismiss();
        Activity activity = this_.activity;
        this_.fragmentRouter.navigate(activity);
    }
}
