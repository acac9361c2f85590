/*
 * Dialog button handler that only closes the dialog it was clicked in, whichever button fired.
 */
package app.bookopen;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
