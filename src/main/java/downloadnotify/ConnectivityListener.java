package downloadnotify;

import app.account.NetworkUtils;
import app.account.StorageUtils;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

/**
 * Restarts the service's downloads when the storage state changes (storage mounted or removed),
 * as the service does when it starts.
 */
public final class ConnectivityListener implements StorageUtils.StateListener {

    public final DownloadService service;

    public ConnectivityListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged() {
        service.startDownloading(NetworkUtils.isNetworkStateStable());
    }
}
