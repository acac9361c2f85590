package app.onboarding;

import android.content.Context;

/**
 * The progress shown while a premium trial is started from the publications hub: a
 * {@link LoadingDialog} that {@link #close()} takes down again.
 */
public class ListenerTarget extends LoadingDialog {

    /** The screen the progress is shown over; its error dialogs use it too. */
    public final Context activity;

    public ListenerTarget(Context context) {
        super(context);
        this.activity = context;
    }

    /** Dismisses the dialog; closing one that is not shown does nothing. */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The trial's state changed: with loading set (a sign-in went through) the progress shows
     * while the trial starts; otherwise (the subscription arrived) it goes away.
     */
    public void update(boolean loading) {
        if (loading) {
            if (!isShowing()) {
                show();
            }
        } else {
            close();
        }
    }
}
