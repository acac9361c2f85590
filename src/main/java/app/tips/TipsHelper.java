package app.tips;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The tips of one screen: prepareTips gathers the keys of the tips still to be shown (those the
 * settings do not mark as shown, see AppSettings.addMissingKeys), and applyVisibility shows or
 * hides the tip views under rootView for them.
 */
public abstract class TipsHelper {
    public final Activity activity;
    public final View rootView;

    public TipsHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /** Tips are shown only while the screen is in use. */
    public boolean isEnabled() {
        return !activity.isFinishing();
    }

    public abstract void applyVisibility(View view, List<String> list);

    public abstract void prepareTips(List<String> list);
}
