/*
 * Glide target that wraps a loaded bitmap in a BitmapDrawable and shows it at the left of
 * primaryTextView, or of textView when there is no primary view, then empties textView. It behaves
 * like ArticleDrawableTarget but takes a Bitmap instead of a Drawable.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleIconTargetSecondary extends com.bumptech.glide.request.target.SimpleTarget {

    public final ArticleDetailsView view;

    public ArticleIconTargetSecondary(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
        final Bitmap bitmap = (Bitmap) o;
        final ArticleDetailsView view = this.view;
        final TextView primaryTextView = view.primaryTextView;
        final TextView textView = view.textView;

        // Both branches build the drawable from textView's Resources, so textView must be non-null
        // even when primaryTextView receives the icon.
        if (primaryTextView != null) {
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), bitmap);
            primaryTextView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
        } else {
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), bitmap);
            textView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
        }

        // Cleared regardless of which view received the icon.
        textView.setText("");
    }
}
