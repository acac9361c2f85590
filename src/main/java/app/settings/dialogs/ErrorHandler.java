/*
 * Bundles three RxJava callbacks, selected by kind and target. The kind 0 consumer debounces a
 * MirovikController refresh. The other consumer recovers the home feed after a load error: it logs
 * the error, shows a network error toast, swaps the loading item for a footer and runs any pending
 * retry and refresh actions. apply() turns a render request into a Flowable driven by
 * RenderOnSubscribe.
 */
package app.settings.dialogs;

import android.os.Handler;
import android.widget.Toast;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.RenderOnSubscribe;

import app.collections3.HomeFeedAdapter;

import app.di3.AppContext;

/**
 * accept() with kind 0 schedules the mirovik refresh the same way as RenderCallback; other kinds
 * handle a home feed load error. apply() ignores kind.
 */
public final class ErrorHandler implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    public final Object target;
    public final int kind;

    public ErrorHandler(int kind, Object object) {
        this.target = object;
        this.kind = kind;

    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
            {
                Boolean flag = (Boolean) obj;
                MirovikController controller = (MirovikController) target;
                if (controller.tracker.isActive()) {
                    Handler handler = controller.handler;
                    // Removing any pending message 1 first collapses a burst into one refresh.
                    // Example: events at 0 ms and 100 ms leave a single message, delivered at 350
                    // ms.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 250);
                }
                break;
            }
            default:
            {
                Throwable th = (Throwable) obj;
                HomeFeedAdapter adapter = (HomeFeedAdapter) target;
                timber.log.Timber.e(th);
                Toast.makeText(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.error_network_error), 0).show();
                // suppressNotify is true only while the loading item is removed, and false again
                // before the footer is added.
                adapter.suppressNotify = true;
                adapter.removeLoadingItemIfPending();
                adapter.suppressNotify = false;
                adapter.addFooterItem();
                adapter.suppressNotify = false;

                Runnable runnable = adapter.retryAction;
                if (runnable != null) {
                    // The action is cleared before it runs, so a stored retry fires at most once
                    // even if running it leads back into this handler.
                    adapter.retryAction = null;
                    runnable.run();
                }
                // Unlike retryAction, refreshAction is left in place and runs on every error.
                Runnable refreshAction = adapter.refreshAction;
                if (refreshAction != null) {
                    refreshAction.run();
                }
                break;
            }
        }

    }

    @Override
    public Object apply(Object obj) {
        BaseRenderView.RenderRequest loadRequest = (BaseRenderView.RenderRequest) obj;
        BaseRenderView.RenderWorker renderer = (BaseRenderView.RenderWorker) target;
        RenderOnSubscribe source = new RenderOnSubscribe(renderer, loadRequest);
        // LATEST keeps only the newest undelivered render result when the subscriber falls behind,
        // dropping older ones.
        io.reactivex.BackpressureStrategy strategy = io.reactivex.BackpressureStrategy.LATEST;
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(strategy, "mode is null");
        // Each call returns a new Flowable, and rendering starts only when it is subscribed.
        return new io.reactivex.internal.operators.flowable.FlowableCreate<>(source, strategy);
    }
}
