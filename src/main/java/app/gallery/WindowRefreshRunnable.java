/*
 * Runnable that calls refreshWindow on the held newspaper view; DelayedRefreshRunnable posts it to
 * the UI handler.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class WindowRefreshRunnable implements Runnable {
    public final NewspaperView view;

    public WindowRefreshRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        this.view.refreshWindow();
    }
}
