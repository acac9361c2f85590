/*
 * Serves two roles over one untyped target: as a dialog callback it treats the target as an
 * AuthorizationController, clears its busy flag and forwards to its close listener if present; as
 * a consumer it treats the target as a LibraryItemDownloader and starts pending downloads. Each
 * role casts, so using the wrong role for a target throws ClassCastException.
 */
package app.auth;

import java.util.ArrayList;

import app.account.ConfirmDialog;
import app.library.LibraryItemDownloader;

public final class ListenerNotifier implements ConfirmDialog.DialogCallback, io.reactivex.functions.Consumer {
    public final Object target;

    public ListenerNotifier(Object obj) {
        this.target = obj;
    }

    public final void onDismissed() {
        AuthorizationController authorizationController = (AuthorizationController) this.target;
        authorizationController.inProgress = false;
        ConfirmDialog.DialogCallback dialogCallback = authorizationController.getCloseListener();
        if (dialogCallback != null) {
            dialogCallback.onDismissed();
        }
    }

    public final void accept(Object obj) {
        // A null Boolean would fail unboxing in the check below.
        Boolean enabled = (Boolean) obj;
        LibraryItemDownloader downloader = (LibraryItemDownloader) this.target;
        // Resume every pending download once both conditions allow it
        if (enabled && downloader.config.isAutoDownloadEnabled()) {
            for (LibraryItemDownloader.DownloadTask task : downloader.getPendingTasks()) {
                task.start();
            }
        }
    }
}
