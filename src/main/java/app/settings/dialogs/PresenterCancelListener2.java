/*
 * Calls onDialogClosed on the MirovikController when the dialog is cancelled, for example by the
 * back key, so cancelling ends the same way as a button press.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

public final class PresenterCancelListener2 implements DialogInterface.OnCancelListener {
    public final MirovikController presenter;

    public PresenterCancelListener2(MirovikController presenter) {
        this.presenter = presenter;
    }

@Override
    public final void onCancel(DialogInterface dialog) {
        this.presenter.onDialogClosed();
    }
}
