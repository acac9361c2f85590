/*
 * LiveData observer that re-applies text scaling to an ArticleDetailsView on each text-scale
 * event.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.reading.helpers.TextScaler;

public final class ArticleEventObserver implements Observer {

    public final ArticleDetailsView view;

    public ArticleEventObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        // The event's content is not used; the cast only fails with ClassCastException if another
        // type is delivered.
        TextScaler.TextScaleEvent textScaleEvent = (TextScaler.TextScaleEvent) o;
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        this.view.applyTextScale();
    }
}
