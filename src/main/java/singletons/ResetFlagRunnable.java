/*
 * Action that sets the app settings flag to false, fetching the settings from AppContext each time
 * it runs.
 */
package singletons;

import app.di3.AppContext;

import io.reactivex.functions.Action;

public final class ResetFlagRunnable implements Action {
    public ResetFlagRunnable() {
    }

    @Override
    public final void run() {
        AppContext.getInstance().getSettings().setFlag(false);
    }
}
