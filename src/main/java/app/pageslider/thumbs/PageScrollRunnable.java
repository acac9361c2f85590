/*
 * Deferred action that scrolls the host's newspaper view to the stored position, and does nothing
 * if the slider has no host listener when it runs.
 */
package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageScrollRunnable implements Runnable {
    public final int position;
    public final PageSliderView view;

    public PageScrollRunnable(PageSliderView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        if (view.hostListener != null) {
            view.hostListener.newspaperView.scrollToPage(position);
        }
    }
}
