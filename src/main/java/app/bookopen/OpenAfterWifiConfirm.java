package app.bookopen;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.gallery.ReaderActivity;
import campaign.FinishRunnable;

/**
 * Opens the library item of the newspaper once the user has confirmed the download over mobile
 * data (OpenNewspaperHelper.showOpenDialog hands it to ReaderActivity.runAfterWifiConfirm).
 */
public final class OpenAfterWifiConfirm implements Runnable {
    public final ReaderActivity activity;
    public final NewspaperInfo newspaper;
    public final FinishRunnable onComplete;
    public final String mode;

    public OpenAfterWifiConfirm(ReaderActivity activity, NewspaperInfo newspaper, FinishRunnable onComplete, String mode) {
        this.activity = activity;
        this.newspaper = newspaper;
        this.onComplete = onComplete;
        this.mode = mode;
    }

    @Override
    public final void run() {
        OpenNewspaperHelper.openMyLibraryItem(activity, newspaper, onComplete, mode);
    }
}
