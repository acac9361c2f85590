/*
 * Button handler that only dismisses the dialog, with no other side effect.
 */
package app.auth;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
