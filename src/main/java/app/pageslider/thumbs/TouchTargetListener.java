/*
 * Records each touched view as the slider's scrollTarget and returns false, so the touch is not
 * consumed and still reaches the view's own handling.
 */
package app.pageslider.thumbs;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class TouchTargetListener implements View.OnTouchListener {
    public final PageSliderView pageSliderView;

    public TouchTargetListener(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public boolean onTouch(View targetView, MotionEvent event) {
        pageSliderView.scrollTarget = targetView;
        return false;
    }
}
