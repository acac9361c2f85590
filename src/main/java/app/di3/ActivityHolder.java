package app.di3;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity the app shows its screens in, as the screens report it when they attach. Held
 * weakly, so a finished activity is not kept.
 */
public final class ActivityHolder {
    private WeakReference<Activity> current = new WeakReference<>(null);

    public synchronized void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
