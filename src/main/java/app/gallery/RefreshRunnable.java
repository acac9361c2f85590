/*
 * Runs four calls on the reader's issue item in a fixed order: cancelDownload, clearMissingFiles,
 * resolveCacheDir, and finally cancelDownloadWith(true).
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class RefreshRunnable implements Runnable {
    public final NewspaperView view;

    public RefreshRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        newspaperView.issueItem.cancelDownload();
        newspaperView.issueItem.clearMissingFiles();
        newspaperView.issueItem.resolveCacheDir();
        newspaperView.issueItem.cancelDownloadWith(true);
    }
}
