package app.popup;

import android.content.DialogInterface;

/** "No" on the question whether to leave for an outside link: the question just closes. */
public final class CatalogPresenter implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
