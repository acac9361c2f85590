/*
 * Success consumer that casts its argument to FollowInfo and does nothing with it. Any other type
 * throws ClassCastException.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import app.social.FollowInfo;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class NoOpArticleConsumer implements io.reactivex.functions.Consumer {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        FollowInfo followResponse = (FollowInfo) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
    }
}
