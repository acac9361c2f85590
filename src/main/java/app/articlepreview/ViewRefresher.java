/*
 * Runnable that forces a redraw and a new layout pass on up to four views. The title view must not
 * be null; the subtitle, info and summary views are optional and skipped when null.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

public final class ViewRefresher implements Runnable {
    public final TextView titleView;
    public final TextView subtitleView;
    public final View infoView;
    public final View summaryView;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.titleView;
        // invalidate redraws the view at its current size, and requestLayout asks for a new
        // measure pass, so text whose size changed is both remeasured and redrawn.
        view.invalidate();
        view.requestLayout();
        View view2 = this.subtitleView;
        if (view2 != null) {
            view2.invalidate();
        }
        if (view2 != null) {
            view2.requestLayout();
        }
        View view3 = this.infoView;
        if (view3 != null) {
            view3.invalidate();
        }
        if (view3 != null) {
            view3.requestLayout();
        }
        View view4 = this.summaryView;
        if (view4 != null) {
            view4.invalidate();
        }
        if (view4 != null) {
            view4.requestLayout();
        }
    }

    public ViewRefresher(TextView textView, TextView textView2, View view, View view2) {
        this.titleView = textView;
        this.subtitleView = textView2;
        this.infoView = view;
        this.summaryView = view2;
    }
}
