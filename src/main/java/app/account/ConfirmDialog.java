package app.account;

import android.content.Context;

/**
 * Base of the controllers that ask the user through dialogs: holds the context the dialogs are
 * built on and the callback told when the user dismisses them.
 */
public class ConfirmDialog {
    public final Context context;

    public DialogCallback callback;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setDismissListener(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Tells the callback, if any, that the dialog was dismissed.
     */
    public void onDismissed() {
        DialogCallback callback = this.callback;
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /** Told when a dialog is dismissed without a choice. */
    public interface DialogCallback {
        void onDismissed();
    }

    /** Told when the user confirms. */
    public interface Confirmed {
        void onConfirmed();
    }
}
