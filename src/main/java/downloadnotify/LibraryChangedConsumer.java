package downloadnotify;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import io.reactivex.functions.Consumer;

/**
 * The library changed (items added, removed or completed): the service's summary of the active
 * downloads is brought up to date.
 */
public final class LibraryChangedConsumer implements Consumer<Object> {

    public final DownloadService service;

    public LibraryChangedConsumer(DownloadService service) {
        this.service = service;
    }

    @Override
    public void accept(Object event) {
        service.notificationHelper.updateDownloadProgress(service.getBaseContext());
    }
}
