/*
 * Behaves the same as TouchTargetListener: stores the touched view as the slider's scrollTarget
 * and returns false so the event is not consumed.
 */
package app.pageslider.thumbs;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class TouchTargetListener2 implements View.OnTouchListener {
    public final PageSliderView pageSliderView;

    public TouchTargetListener2(PageSliderView pageSliderView) {
        this.pageSliderView = pageSliderView;
    }

    @Override
    public boolean onTouch(View targetView, MotionEvent event) {
        pageSliderView.scrollTarget = targetView;
        return false;
    }
}
