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
        // Index i selects from POSTPONE_SLEEP_DURATIONS, and an index outside the array throws.
        // The value is set in memory and persisted.
        long duration = settings.postponeSleep = AppSettings.POSTPONE_SLEEP_DURATIONS[i];
        settings.preferences.edit().putLong("postpone_sleep", duration).apply();
        activity.restartSleepTimer();
        // The indicator is hidden first, then shown only if sleep time remains after the restart.
        activity.showSleepIndicator(false);
        activity.showSleepIndicator(activity.getSleepRemaining() > 0L);
    }
}
