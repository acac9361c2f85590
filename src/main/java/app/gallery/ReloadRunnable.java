/*
 * Runnable that shows the reader's action menu with a null first argument and all three boolean
 * options set to true.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReloadRunnable implements Runnable {
    public final NewspaperView view;

    public ReloadRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        newspaperView.showActionMenu(null, true, true, true);
    }
}
