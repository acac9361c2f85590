/*
 * Receives hotspot zone data from an Rx stream and shows its welcome title and body in an
 * AlertDialog with an OK button. The dialog goes on the activity behind the presenter's context.
 * It is built inside runOnUiThread, so accept may be called from any thread.
 */
package mirovik;

import android.app.Activity;
import android.app.AlertDialog;

import app.model.HotSpotZoneData;
import io.reactivex.functions.Consumer;
import navigation.NavigationController;

/**
 * Shows the hot zone's welcome message (its title and body) over the presenter's screen; with no
 * screen to show it on, nothing is shown.
 */
public final class NotificationTitlesConsumer implements Consumer<HotSpotZoneData> {
    public final MiroVikPopupPresenter presenter;
    public final NavigationController navigationController;

    public NotificationTitlesConsumer(MiroVikPopupPresenter presenter, NavigationController navigationController) {
        this.presenter = presenter;
        this.navigationController = navigationController;
    }

    @Override
    public final void accept(final HotSpotZoneData titles) {
        // The presenter's context may be a wrapper; the lookup unwraps ContextWrappers until it
        // reaches an Activity, or returns null.
        final Activity activity = NavigationController.ActivityResolver.findActivity(presenter.context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // runOnUiThread runs the block at once when already on the main thread; otherwise it posts
        // the block to the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(titles.getWelcomeMessageTitle())
                        .setMessage(titles.getWelcomeMessageBody())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
