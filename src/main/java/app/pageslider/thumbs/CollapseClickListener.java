/*
 * Click handler that asks the owning slider view to scroll by one page, passing false;
 * ExpandClickListener does the same but passes true.
 */
package app.pageslider.thumbs;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class CollapseClickListener implements View.OnClickListener {
    public final PageSliderView pageSliderView;

    public CollapseClickListener(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public void onClick(View v) {
        pageSliderView.scrollByOnePage(false);
    }
}
