/*
 * Dialog button listener that calls onDialogClosed on the MirovikController for any button,
 * ignoring both the dialog and which.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

public final class PresenterCancelListener implements DialogInterface.OnClickListener {
    public final MirovikController presenter;

    public PresenterCancelListener(MirovikController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.presenter.onDialogClosed();
    }
}
