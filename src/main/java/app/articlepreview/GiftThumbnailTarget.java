/*
 * Thumbnail parameters for a gift's newspaper cover. It builds the image request at a width of 80
 * against the holder's item view, not against the view passed to createRequest.
 */
package app.articlepreview;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import ui.IssueThumbnailParams;

public final class GiftThumbnailTarget extends IssueThumbnailParams {
    public final GiftViewHolder holder;

    public GiftThumbnailTarget(GiftViewHolder holder, NewspaperInfo newspaper) {
        super(newspaper);
        this.holder = holder;
    }

    @Override
    public com.bumptech.glide.RequestBuilder createRequest(View view) {
        return loadWithWidth(80, holder.itemView);
    }
}
