/*
 * Button handler that closes its dialog. The stored code picks a switch branch, but both branches
 * dismiss, so every code value has the same result.
 */
package app.auth;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public final int code;

    public DismissDialogListener2(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.code) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
