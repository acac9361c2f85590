package downloadnotify;

import app.download.notify.DownloadNotifications;
import app.library.MyLibraryItem;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import bus.EventBus;
import library.MyLibraryCatalog;

/**
 * Follows the download of one item for the download service: each progress step updates the
 * summary notification; once the item is complete its "issue downloaded" notification is posted
 * and the library is told it changed.
 */
public final class IssueProgressListener implements MyLibraryItem.ProgressListener {

    public final DownloadService service;
    public final MyLibraryItem item;

    public IssueProgressListener(DownloadService service, MyLibraryItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void onProgress(int progress) {
        service.notificationHelper.updateDownloadProgress(service.getBaseContext());
        if (item.isComplete()) {
            DownloadNotifications.Companion.showIssueCompleteNotification(service.getBaseContext(), item);
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
        }
    }
}
