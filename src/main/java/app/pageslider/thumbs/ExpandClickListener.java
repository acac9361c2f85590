/*
 * Click handler that asks the owning slider view to scroll by one page, passing true; it is the
 * counterpart of CollapseClickListener, which passes false.
 */
package app.pageslider.thumbs;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class ExpandClickListener implements View.OnClickListener {
    public final PageSliderView pageSliderView;

    public ExpandClickListener(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public void onClick(View v) {
        pageSliderView.scrollByOnePage(true);
    }
}
