/*
 * Lifecycle callback that a ReaderActivity registers on its Application. It records the class of
 * whichever activity last resumed in the static ReaderActivity.lastActivityClass. It unregisters
 * itself when its own host activity is destroyed, and it ignores every other lifecycle event.
 */
package app.gallery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final ReaderActivity host;

    public ActivityTracker(ReaderActivity readerActivity) {
        this.host = readerActivity;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        ReaderActivity readerActivity = this.host;
        // The identity comparison means only the destruction of the activity that registered this
        // tracker removes it; other activities being destroyed leave it in place.
        if (activity == readerActivity) {
            readerActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        // This runs for every activity in the application, not just the host, so the field holds
        // the most recently resumed activity of any type.
        ReaderActivity.lastActivityClass = activity.getClass();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
