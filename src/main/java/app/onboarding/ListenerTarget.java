package app.onboarding;

import android.content.Context;

/**
 * The progress shown while a premium trial is started from the publications hub: a
 * {@link LoadingDialog} that {@link #close()} takes down again.
 */
public class ListenerTarget extends LoadingDialog {

    public ListenerTarget(Context context) {
        super(context);
    }

    /** Dismisses the dialog; closing one that is not shown does nothing. */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
