/*
 * Receives the thumbnail url base for a NewspaperCellHolder and starts the Glide requests for its
 * cover. If the cover size is unknown, it first starts a tiny probe request; its
 * ThumbnailSizeCallback records the size and lays out the cell again. It also attaches a small
 * preview as the Glide thumbnail of the full request, which ends in ThumbnailDrawableCallback.
 * Both targets are stored in the holder so that later loads or unbind can clear them.
 */
package app.articlepreview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import thumbnail.ThumbnailGlideModule;
import thumbnail.ThumbnailItem;

import ui.ImageSizes;
import ui.IssueThumbnailParams;

import io.reactivex.functions.Consumer;

public final class ThumbnailLoader implements Consumer {
    public final NewspaperCellHolder holder;
    public final Context context;
    public final IssueThumbnailParams params;
    public final boolean animated;

    public ThumbnailLoader(NewspaperCellHolder holder, Context context, IssueThumbnailParams params, boolean animated) {
        this.holder = holder;
        this.context = context;
        this.params = params;
        this.animated = animated;
    }

    @Override
    public final void accept(Object obj) {
        String str = (String) obj;
        NewspaperCellHolder newspaperCellHolder = this.holder;
        // An empty or null url base loads nothing and leaves earlier requests in place.
        if (!TextUtils.isEmpty(str)) {
            Context context = this.context;
            // The old probe target is cleared before a new one may be created.
            ThumbnailGlideModule.clearTarget(context, newspaperCellHolder.thumbnailCallback);
            newspaperCellHolder.thumbnailCallback = null;
            int width = newspaperCellHolder.thumbnailBounds.width();
            java.util.concurrent.Executor executor = com.bumptech.glide.util.Executors.mainThreadExecutor();
            IssueThumbnailParams params = this.params;
            ThumbnailItem thumbnailItem;
            // Without known bounds, load a tiny copy first to learn the aspect ratio.
            if (width == 0) {
                IssueThumbnailParams clone = (IssueThumbnailParams) params.clone();
                // The clone is reused: its priority is nearestHeightStep(1) for the probe, then
                // nearestHeightStep(80) for the preview, while params keeps its own value for the
                // full image.
                clone.priority = ImageSizes.nearestHeightStep(1);
                RequestBuilder<Drawable> p = Glide.with(context).load(ThumbnailItem.create(str, clone.buildQuery()));
                ThumbnailSizeCallback thumbnailSizeCallback = new ThumbnailSizeCallback(newspaperCellHolder);
                p.into(thumbnailSizeCallback);
                newspaperCellHolder.thumbnailCallback = thumbnailSizeCallback;
                clone.priority = ImageSizes.nearestHeightStep(80);
                thumbnailItem = ThumbnailItem.create(str, clone.buildQuery());
            } else {
                // When the bounds are known, the preview request is built with a null model.
                thumbnailItem = null;
            }
            RequestBuilder<Drawable> Y = Glide.with(context).load(ThumbnailItem.create(str, params.buildQuery())).thumbnail(Glide.with(context).load(thumbnailItem));
            ThumbnailDrawableCallback thumbnailDrawableCallback = new ThumbnailDrawableCallback(newspaperCellHolder, this.animated);
            Y.into(thumbnailDrawableCallback);
            newspaperCellHolder.drawableCallback = thumbnailDrawableCallback;
        }
    }
}
