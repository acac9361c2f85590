package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class NoOpSupplier implements hw.a_2 {
    @Override // hw.a_2
    public final Object invoke() {
        // Always returns null. The static read only forces ArticleDetailsView to initialise.
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        return null;
    }
}
