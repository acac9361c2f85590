/*
 * When run, passes the newspaper view's current issue item to the page tracker as a page change,
 * reaching the view through the render view listener; issueItem is read at run time.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView.RenderViewListener;

public final class PageUpdateRunnable implements Runnable {
    public final RenderViewListener listener;

    public PageUpdateRunnable(RenderViewListener renderViewListener) {
        this.listener = renderViewListener;
    }

    @Override
    public final void run() {
        NewspaperView view = listener.newspaperView;
        view.pageTracker.onPageChanged(view.issueItem);
    }
}
