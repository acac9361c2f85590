/*
 * Glide target that shows a loaded drawable as the left compound drawable of an ArticleDetailsView
 * text view. It uses primaryTextView when present and falls back to textView.
 */
package app.articledetails;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDrawableTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final ArticleDetailsView view;

    public ArticleDrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
        final Drawable drawable = (Drawable) o;
        final ArticleDetailsView view = this.view;
        final TextView tView = view.primaryTextView;
        final TextView textView = view.textView;

        // Either way, textView's text is cleared afterwards, even when the drawable went to
        // primaryTextView.
        if (tView != null) {
            tView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        textView.setText(null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {

    }
}
