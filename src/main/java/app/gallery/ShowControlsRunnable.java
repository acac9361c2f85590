/*
 * Hides the reader's chrome when run, but only while the activity is not finishing, its action bar
 * is showing, and canShowControls() returns true.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ShowControlsRunnable implements Runnable {
    public final NewspaperView view;

    public ShowControlsRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        if (newspaperView.isFinishing() || !newspaperView.getSupportActionBar().isShowing() || !newspaperView.canShowControls()) {
            return;
        }
        newspaperView.hideChrome();
    }
}
