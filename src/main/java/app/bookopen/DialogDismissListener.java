package app.bookopen;

import android.content.DialogInterface;

/**
 * A dialog button that closes its dialog. type names the screen that set it up (1: the trial's
 * network error) and target that screen; the dialog's own dismiss listener does the rest.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogDismissListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
