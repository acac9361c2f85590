/*
 * Reports a cancelled dialog to the MirovikController through onDialogClosed, the same call the
 * button listener and PresenterCancelListener2 make.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

public final class PresenterDismissListener implements DialogInterface.OnCancelListener {
    public final MirovikController presenter;

    public PresenterDismissListener(MirovikController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.presenter.onDialogClosed();
    }
}
