/*
 * Glide target that places a loaded bitmap as the bottom compound drawable of the view's title,
 * clears the title text, then recomputes the title layout.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleIconTarget extends com.bumptech.glide.request.target.SimpleTarget {

    public final ArticleDetailsView view;

    public ArticleIconTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
        final Bitmap bitmap = (Bitmap) o;
        final ArticleDetailsView view = this.view;
        final TextView titleView = view.titleView;

        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                new BitmapDrawable(view.textView.getResources(), bitmap));
        view.titleView.setText(null);

        // Runs after the drawable and text change, so the layout update sees the final title
        // content.
        ArticleDetailsView.updateTitleLayout(view);
    }
}
