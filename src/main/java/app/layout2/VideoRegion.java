/*
 * Article region that shows a video or audio player over a page. drawTo either positions the live
 * player view by margins when the region is visible and not fullscreen, or else records the scaled
 * bounds, passes them to the player and draws the region normally. attachView removes the player
 * from the container and marks the region hidden, shouldShowOverlay does that once a pending
 * player has completed, and recycle resets a fullscreen player's layout to fill its parent.
 */
package app.layout2;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.BaseVideoView;

import app.gallery.PageLocation;

public final class VideoRegion extends ArticleWrapper {
    public BaseVideoView videoView;
    public VideoStateListener videoListener;
    public RectF bounds;
    public PageLocation pageLocation;
    public boolean visible;
    public boolean pending;

    @Override
    public final void attachView(ViewGroup viewGroup) {
        BaseVideoView baseVideoView = this.videoView;
        if (baseVideoView != null) {
            viewGroup.removeView(baseVideoView);
            this.videoView.detach(viewGroup);
        }
        this.visible = false;
    }

    @Override
    public final void drawTo(Canvas canvas, float f, RectF rectF) {
        if (this.visible) {
            BaseVideoView baseVideoView = this.videoView;
            if (baseVideoView != null && !baseVideoView.isFullscreen()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.videoView.getLayoutParams();
                TextRect textRect = this.layoutRect;
                // Size is the layout rect times the scale, e.g. 200 by 100 at 1.5 gives 300 by
                // 150.
                marginLayoutParams.width = (int) (textRect.width * f);
                marginLayoutParams.height = (int) (textRect.height * f);
                marginLayoutParams.leftMargin = (int) rectF.left;
                // Audio is placed from the bottom of the drawn rect, moved up by the layout top
                // and down by the layout height, instead of at the rect's top.
                marginLayoutParams.topMargin = (int) (this.mediaType == MediaItem.MediaType.audio ? rectF.bottom - textRect.top + textRect.height : rectF.top);
                this.videoView.setLayoutParams(marginLayoutParams);
                return;
            }
        }
        // bounds must already be set, since it is written in place rather than created here.
        RectF rectF2 = this.bounds;
        rectF2.left = rectF.left;
        rectF2.top = rectF.top;
        TextRect textRect2 = this.layoutRect;
        rectF2.right = (textRect2.width * f) + rectF.left;
        rectF2.bottom = (textRect2.height * f) + rectF.top;
        BaseVideoView baseVideoView2 = this.videoView;
        if (baseVideoView2 != null) {
            baseVideoView2.updateFrame(rectF2);
        }
        super.drawTo(canvas, f, rectF);
    }

    @Override
    public final boolean shouldShowOverlay(ViewGroup viewGroup) {
        // videoView is read without a null check here, so a pending region is expected to have a
        // player.
        if (this.pending && this.videoView.completed) {
            attachView(viewGroup);
            viewGroup.postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    public final void recycle() {
        BaseVideoView baseVideoView = this.videoView;
        if (baseVideoView != null && baseVideoView.isFullscreen()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.videoView.getLayoutParams();
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.videoView.setLayoutParams(marginLayoutParams);
        }
    }
}
