package mirovik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

import app.di3.AppContext;

import navigation.NavigationController;

import app.settings.dialogs.MirovikController;

/**
 * Pauses and resumes hotspot observation only for the activity that hosts the popup. Other
 * activities are ignored.
 */
public final class PopupLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final HotSpotFloatingButton popup;

    public PopupLifecycleCallbacks(HotSpotFloatingButton hotSpotFloatingButton) {
        this.popup = hotSpotFloatingButton;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Acts only for the host activity, with subscriptions present and not disposed. Subscriptions
        // are disposed before tracking stops.
        if (activity != NavigationController.ActivityResolver.findActivity(this.popup.getContext()) || this.popup.subscriptions == null || this.popup.subscriptions.isDisposed()) {
            return;
        }
        this.popup.subscriptions.dispose();
        AppContext.getInstance().getMirovikController().stopTracking();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Mirrors the pause check but requires them to be disposed.
        if (activity != NavigationController.ActivityResolver.findActivity(this.popup.getContext()) || this.popup.subscriptions == null || !this.popup.subscriptions.isDisposed()) {
            return;
        }
        io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
        this.popup.subscriptions = subscriptions;
        MirovikController controller = AppContext.getInstance().getMirovikController();
        HotSpotFloatingButton hotSpotFloatingButton = this.popup;
        // The button's hotSpotListener is added into a new subscriptions container, since the
        // previous one was disposed on pause.
        subscriptions.add(controller.subscribe(hotSpotFloatingButton.hotSpotListener));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
