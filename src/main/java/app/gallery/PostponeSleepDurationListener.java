package app.gallery;

import android.content.DialogInterface;

import app.config.AppSettings;
import app.di3.AppContext;

public final class PostponeSleepDurationListener implements DialogInterface.OnClickListener {
    public final ReaderActivity activity;

    public PostponeSleepDurationListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReaderActivity activity = this.activity;
        dialogInterface.dismiss();
        AppSettings settings = AppContext.getInstance().getSettings();
        // Index i selects from POSTPONE_SLEEP_OPTIONS, and an index outside the array throws.
        // The value is set in memory and persisted.
        long duration = settings.postponeSleep = AppSettings.Companion.getPOSTPONE_SLEEP_OPTIONS()[i];
        settings.preferences.edit().putLong("postpone_sleep", duration).apply();
        activity.resetIdleTimer();
        // Keep-screen-on is cleared first, so that it is set again (with the new timeout) only if
        // there is one.
        activity.setKeepScreenOn(false);
        activity.setKeepScreenOn(activity.getIdleTimeout() > 0L);
    }
}
