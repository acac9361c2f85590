package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleErrorLogger implements xu.e_2 {
    @Override // xu.e_2
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        // Only passes the throwable to i10.a_2.a. No UI changes.
        i10.a_2.a(throwable);
    }
}
