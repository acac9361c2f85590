/*
 * Click listener that opens the image URL of a video-layout item in whatever app handles
 * ACTION_VIEW.
 */
package app.articledetails;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.layout2.Article2;
import app.layout2.ArticleVideoLayout;
import app.layout2.ImageInfo;

public final class OpenLinkListener implements View.OnClickListener {

    public final ArticleDetailsView view;
    public final Article2 item;

    public OpenLinkListener(ArticleDetailsView view, Article2 item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;

        final View view = this.view;
        // item must be an ArticleVideoLayout, or the cast throws ClassCastException.
        ImageInfo image = ((ArticleVideoLayout) item).image;
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the view's context is not an
        // Activity. If no app handles the URL, startActivity throws ActivityNotFoundException.
        view.getContext().startActivity(
                new Intent("android.intent.action.VIEW", Uri.parse(image.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
