package app.account;

import android.content.DialogInterface;

/**
 * Reports true and leaves dismissal to the dialog.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;

    public PositiveClickListener(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.presenter.dismissCallback(true);
    }
}
