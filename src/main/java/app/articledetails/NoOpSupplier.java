/*
 * No-argument Kotlin callback that reads the default background constant of ArticleDetailsView and
 * always returns null.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class NoOpSupplier implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        return null;
    }
}
