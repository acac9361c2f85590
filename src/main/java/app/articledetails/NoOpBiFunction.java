/*
 * Two-argument callback that casts both arguments to Integer, uses neither of them and returns
 * null. A non-Integer argument throws ClassCastException.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class NoOpBiFunction implements kotlin.jvm.functions.Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object other) {
        Integer first = (Integer) obj;
        Integer second = (Integer) other;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        return null;
    }
}
