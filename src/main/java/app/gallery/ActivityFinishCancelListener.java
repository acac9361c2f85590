/*
 * When a dialog is cancelled, dismisses it and finishes the newspaper activity reached through the
 * held download watcher, unless that activity is already finishing.
 */
package app.gallery;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView.DownloadWatcher;

public final class ActivityFinishCancelListener implements DialogInterface.OnCancelListener {
    public final DownloadWatcher watcher;

    public ActivityFinishCancelListener(DownloadWatcher downloadWatcher) {
        this.watcher = downloadWatcher;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity activity = watcher.newspaperView;
        // This guard means a cancel that arrives while the activity is already finishing leaves
        // both the dialog and the activity alone.
        if (!activity.isFinishing()) {
            dialogInterface.dismiss();
            activity.finish();
        }
    }
}
