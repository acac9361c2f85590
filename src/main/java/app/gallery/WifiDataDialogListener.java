/*
 * Handles confirmation of the data-access dialog. It stores the checkbox state as the
 * data_access_wifi preference and marks the issue download confirmed. It posts DataAccessChanged
 * when the state differs from isWifiOnly, then runs the optional follow-up action.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.config.AppSettings;
import app.di3.AppContext;
import bus.EventBus;
import app.library.LibraryEvents;
import app.library.MyLibraryItem;
import app.pageslider.thumbs.PreferenceWriter;

public final class WifiDataDialogListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final MyLibraryItem item;
    public final Runnable onConfirmed;

    public WifiDataDialogListener(CheckBox checkBox, MyLibraryItem myLibraryItem, Runnable runnable) {
        this.checkBox = checkBox;
        this.item = myLibraryItem;
        this.onConfirmed = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CompoundButton checkBox = this.checkBox;
        // The change is computed before the write. For example, with the box checked and
        // isWifiOnly false, changed is true and the event is posted.
        boolean changed = checkBox.isChecked() != AppContext.getInstance().getSettings().isWifiOnly();
        AppSettings settings = AppContext.getInstance().getSettings();
        boolean checked = checkBox.isChecked();
        PreferenceWriter.setPreference(settings.mainPrefs, "data_access_wifi", checked);
        // After this, ConfirmIssueClickListener no longer starts a download for this item, since
        // it requires downloadConfirmed to be false.
        item.downloadConfirmed = true;
        if (changed) {
            EventBus.DEFAULT.post(new LibraryEvents.DataAccessChanged());
        }
        Runnable onConfirmed = this.onConfirmed;
        if (onConfirmed != null) {
            // Any throwable from the follow-up is logged and reported, not rethrown, so the click
            // handler returns normally.
            try {
                onConfirmed.run();
            } catch (Throwable e) {
                timber.log.Timber.e(e);
                AppContext.getInstance().errorReporter.report(e);
            }
        }
    }
}
