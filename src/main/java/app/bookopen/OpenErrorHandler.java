/*
 * RxJava error consumer for an open attempt. It resets the controller, logs the error, and then
 * passes the showErrors flag to the result callback.
 */
package app.bookopen;

import app.account.OrderHelper;
import app.gallery.ReaderActivity;

public final class OpenErrorHandler implements io.reactivex.functions.Consumer {
    public final ArticleLaunchParams controller;
    public final OrderHelper.ResultCallback callback;
    public final ReaderActivity activity;
    public final boolean showErrors;

    public OpenErrorHandler(ArticleLaunchParams controller, OrderHelper.ResultCallback callback, ReaderActivity activity, boolean showErrors) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        this.showErrors = showErrors;
    }

    @Override
    public final void accept(Object result) {
        Throwable error = (Throwable) result;

        controller.reset();

        timber.log.Timber.e(error);

        OrderHelper.ResultCallback callback = this.callback;
        // The callback is skipped when it is null or the activity is finishing, so no result is
        // delivered to a closing screen.
        if(callback != null && !activity.isFinishing())
            callback.onResult(showErrors);
    }
}
