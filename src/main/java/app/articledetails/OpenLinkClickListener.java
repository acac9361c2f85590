/*
 * On click, opens the URL stored in an ImageInfo with an ACTION_VIEW intent from the details
 * view's context, so the system picks the app that handles the link.
 */
package app.articledetails;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import app.layout2.ImageInfo;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class OpenLinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView detailsView;
    /**
     * Its url is parsed only when the click happens. A null url makes Uri.parse throw
     * NullPointerException, and a link no app handles makes startActivity throw
     * ActivityNotFoundException.
     */
    public final ImageInfo imageInfo;

    public OpenLinkClickListener(ArticleDetailsView detailsView, ImageInfo imageInfo) {
        this.detailsView = detailsView;
        this.imageInfo = imageInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        // FLAG_ACTIVITY_NEW_TASK is needed when the view's context is not an activity.
        this.detailsView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.imageInfo.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
