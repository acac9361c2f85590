/*
 * Defers refreshLayout on the held newspaper view until the runnable is run; it keeps no other
 * state.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class PendingViewRunnable implements Runnable {
    public final NewspaperView view;

    public PendingViewRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        this.view.refreshLayout();
    }
}
