package app.popup;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/** Cancelling the progress dialog gives up the popup that was waiting to show. */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final PopupDialog popup;

    public ProgressCancelListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        popup.progressDialog = null;
        popup.showOnReady = false;
        popup.dismiss();
    }

    /** Closes the popup's progress dialog, if one is up. */
    public static void hideProgress(PopupDialog popup) {
        ProgressDialog progress = popup.progressDialog;
        if (progress != null) {
            popup.progressDialog = null;
            progress.setOnCancelListener(null);
            progress.dismiss();
        }
    }
}
