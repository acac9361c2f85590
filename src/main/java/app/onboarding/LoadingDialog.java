package app.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A dialog showing only a spinning progress indicator while work runs; it can't be cancelled. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
