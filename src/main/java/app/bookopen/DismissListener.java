/*
 * Dialog button handler whose only action is to dismiss the dialog, whichever button was pressed.
 */
package app.bookopen;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
