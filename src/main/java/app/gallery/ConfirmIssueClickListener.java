/*
 * On a dialog button click, starts the issue download only when it is not yet confirmed, the
 * device is online and the item reports a pending state.
 */
package app.gallery;

import android.content.DialogInterface;

import app.account.NetworkUtils;
import app.library.MyLibraryItem;

public final class ConfirmIssueClickListener implements DialogInterface.OnClickListener {
    public final MyLibraryItem item;

    public ConfirmIssueClickListener(MyLibraryItem myLibraryItem) {
        this.item = myLibraryItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyLibraryItem item = this.item;
        // Because && short-circuits, hasPendingState is not asked when the download is already
        // confirmed or the device is offline.
        if (!item.downloadConfirmed && NetworkUtils.isOnline() && item.hasPendingState()) {
            item.startDownload();
        }
    }
}
