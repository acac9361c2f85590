package app.ui;

import app.popup.PopupDialog;

/**
 * A view step run later on the UI thread. Kind 1: the popup page asked to share without handing
 * over anything to share, so the popup steps out of the way and closes.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            PopupDialog popup = ((PopupDialog.JsBridge) target).popup;
            if (!popup.activity.isFinishing()) {
                popup.dismiss();
            }
        }
    }
}
