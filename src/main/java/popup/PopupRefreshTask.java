package popup;

import app.popup.PopupDialog;

/**
 * Refreshes a showing popup: its online state is sent to the page again, reloaded from the server.
 */
public final class PopupRefreshTask implements Runnable {
    public final PopupDialog dialog;

    public PopupRefreshTask(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog.isShowing()) {
            dialog.setOnlineState(true);
        }
    }
}
