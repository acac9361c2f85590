/*
 * Posts a WindowRefreshRunnable for the held newspaper view to the shared UI handler, so
 * refreshWindow runs later from that handler's queue rather than inline.
 */
package app.gallery;

import app.account.UiHandlerHolder;
import com.evsanor.pressreader.android.NewspaperView;

public final class DelayedRefreshRunnable implements Runnable {
    public final NewspaperView view;

    public DelayedRefreshRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        // init runs before the static handler is used.
        UiHandlerHolder.init();
        UiHandlerHolder.handler.post(new WindowRefreshRunnable(view));
    }
}
