/*
 * Deferred action that asks the slider view to update its title overlay when it runs.
 */
package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class UpdatePanelRunnable implements Runnable {
    public final PageSliderView pageSliderView;

    public UpdatePanelRunnable(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public void run() {
        pageSliderView.updateTitleOverlay();
    }
}
