/*
 * Error consumer that logs each throwable it receives through Timber and does nothing else.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleErrorLogger implements io.reactivex.functions.Consumer {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any argument that is not a Throwable.
        Throwable throwable = (Throwable) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        // Only passes the throwable to timber.log.Timber.Forest. No UI changes.
        timber.log.Timber.e(throwable);
    }
}
