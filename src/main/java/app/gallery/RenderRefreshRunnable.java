/*
 * An Rx action that resets the render view's display box and posts a redraw; it does nothing when
 * the render view is null.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public final class RenderRefreshRunnable implements io.reactivex.functions.Action {
    public final NewspaperView view;

    public RenderRefreshRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        BaseRenderView renderView = view.renderView;
        if (renderView != null) {
            renderView.getDisplayBox().reset();
            // postInvalidate queues the redraw on the view's UI thread, so this action may run
            // from another thread.
            view.renderView.postInvalidate();
        }
    }
}
