/*
 * Holds two RxJava consumers chosen by kind. Kind 0 reacts to a list by debouncing a
 * MirovikController refresh through its handler, queuing message 1 only while the tracker is
 * active. Other kinds take a Boolean and ask the render worker's view to redraw.
 */
package app.settings.dialogs;

import android.os.Handler;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.account.ServiceReachability;

import java.util.List;

/**
 * Kind 0 schedules a delayed MirovikController refresh. Any other kind redraws the render worker's
 * enclosing view when the flag is true.
 */
public final class RenderCallback implements io.reactivex.functions.Consumer {
    public final Object target;
    public final int kind;

    public RenderCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
            {
                List list = (List) obj;
                MirovikController controller = (MirovikController) target;
                if (controller.tracker.isActive()) {
                    Handler handler = controller.handler;
                    // Dropping any queued message 1 before resending collapses repeated events
                    // into one refresh 250 ms after the last. While the tracker is inactive,
                    // nothing is queued.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 250);
                }
                break;
            }
            default:
            {
                Boolean flag = (Boolean) obj;
                BaseRenderView.RenderWorker renderer = (BaseRenderView.RenderWorker) target;
                // A false flag skips the redraw, and a null flag throws NullPointerException on
                // unboxing.
                if (flag) {
                    // postInvalidate may be called from any thread, so this works even when the
                    // flag arrives on a background scheduler.
                    renderer.renderView.postInvalidate();
                }
                break;
            }
        }
    }
}
