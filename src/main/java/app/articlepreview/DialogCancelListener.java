/*
 * Clears the gift holder's progressDialog reference when the user cancels the dialog, so
 * dismissProgress skips it and the next showProgress builds a new one.
 */
package app.articlepreview;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final GiftViewHolder holder;

    public DialogCancelListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.progressDialog = null;
    }
}
