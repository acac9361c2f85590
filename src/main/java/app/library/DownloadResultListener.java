/*
 * Handles the end of one part-download task of a LibraryItemDownloader. A successful online
 * download whose file fails the item's validity check is deleted and retried once through the
 * task's active request. Other successes set the task's flag bits in the item state, update
 * progress, clear the request, prepare the task and post an event. Unless a retry was started, it
 * then scans all the owner's tasks. When every task has reported but not all finished, it shows a
 * bad-connection error and restarts the item download.
 */
package app.library;

import bus.EventBus;
import app.di3.AppContext;
import app.download.notify.DownloadRequest;
import event.Event;
import com.evsanor.bp.android.R;

import java.io.File;
import java.util.ArrayList;

public final class DownloadResultListener implements DownloadRequest.CompletionListener {

    public final LibraryItemDownloader.DownloadTask holder;

    public DownloadResultListener(LibraryItemDownloader.DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onFinished(final File output, boolean success) {
        LibraryItemDownloader.DownloadTask t = holder;

        // queued marks that this task has reported at least once; finished holds whether its
        // latest report succeeded.
        t.queued = true;
        t.finished = success;

        if (success) {
            // For an IndexTask, a missing output file skips validation and is treated as success.
            if (t.online && (!(t instanceof LibraryItemDownloader.IndexTask) || output.exists()) &&
                !t.owner.item.isFileValid(output)) {
                // The file that has just arrived is invalid:
                // delete it and retry the request once.
                output.delete();
                t.bytesDownloaded = 0;
                t.finished = false;
                // failed allows only one retry: a second invalid file, or a null active request,
                // falls through to the scan with finished false.
                if (!t.failed) {
                    t.failed = true;
                    DownloadRequest task = t.activeRequest.get();
                    if (task != null) {
                        t.owner.scheduler.execute(task);
                        return;
                    }
                }
            } else {
                synchronized (t.owner.item.state) { t.owner.item.state.set(t.owner.getState() | t.flagMask); }
                t.owner.item.updateState();
                t.owner.item.setProgress(t.owner.computeProgress(), false);
                t.activeRequest.set(null);
                t.onPrepare();
                try {
                    // Errors while posting the event are logged and reported, but they don't stop
                    // the scan below.
                    EventBus.instance.post(new Event(t.owner.item, t.flagMask, null));
                } catch (Throwable th) {
                    timber.log.Timber.e(th);
                    AppContext.getInstance().crashReporter.report(th);
                }
            }
        }

        // Once every task has reported back and at least
        // one of them failed, report a bad connection.
        boolean errorFound = true;
        boolean sessionRequired = true;

        // errorFound ends true only when every task finished. Example: three tasks, all queued,
        // two finished, give sessionRequired true and errorFound false, so the error is shown.
        for (LibraryItemDownloader.DownloadTask task : t.owner.snapshotTasks()) {
            sessionRequired &= task.queued;
            errorFound &= task.finished;
        }

        if (sessionRequired && !errorFound) {
            DownloadRequest.showError(R.string.dlg_bad_connection);
            t.owner.item.startDownload();
        }
    }
}
