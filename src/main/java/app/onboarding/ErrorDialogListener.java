package app.onboarding;

import android.content.DialogInterface;

/**
 * Closes the trial's progress once its error dialog goes away, however the dialog was closed.
 */
public final class ErrorDialogListener implements DialogInterface.OnDismissListener {
    public final ListenerTarget target;

    public ErrorDialogListener(ListenerTarget target) {
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        target.close();
    }
}
