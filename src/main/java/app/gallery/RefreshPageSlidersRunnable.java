/*
 * Restarts zip loading for the reader's page sliders. Nothing happens while the activity is
 * finishing or before the render view exists. The full slider is handled first, and the compact
 * slider is handled only when the full slider exists.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import reactive.RxHelper;

public final class RefreshPageSlidersRunnable implements Runnable {
    public final NewspaperView view;

    public RefreshPageSlidersRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        if (!newspaperView.isFinishing()) {
            if (newspaperView.renderView != null) {
                PageSliderView pageSliderView = newspaperView.pageSlider;
                if (pageSliderView != null) {
                    PageSliderController pageSliderController = pageSliderView.controller;
                    // A controller is left alone if it already has a zip file or has no library
                    // item. Otherwise its old subscription is disposed before subscribeZip()
                    // supplies the replacement, so the old one is not left running next to the new
                    // one.
                    if (pageSliderController.libraryItem != null && pageSliderController.zipFile == null) {
                        RxHelper.dispose(pageSliderController.subscription);
                        pageSliderController.subscription = pageSliderController.subscribeZip();
                    }
                    PageSliderView pageSliderView2 = newspaperView.pageSliderCompact;
                    if (pageSliderView2 != null) {
                        PageSliderController pageSliderController2 = pageSliderView2.controller;
                        if (pageSliderController2.libraryItem != null && pageSliderController2.zipFile == null) {
                            RxHelper.dispose(pageSliderController2.subscription);
                            pageSliderController2.subscription = pageSliderController2.subscribeZip();
                        }
                    }
                }
            }
        }
    }
}
