/*
 * Runnable that loads a drawable into the preview's next image view only, then starts the show
 * animation on the current container and the hide animation on the next container. The current
 * image view is left unchanged here.
 */
package app.reading.helpers;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewSlideRunnable implements Runnable {

    public final AnimatedPagePreview.ImageCallback holder;
    public final Drawable drawable;
    public final AnimationSet showAnimation;
    public final AnimationSet hideAnimation;

    public PreviewSlideRunnable(
            AnimatedPagePreview.ImageCallback holder,
            Drawable drawable,
            AnimationSet showAnimation,
            AnimationSet hideAnimation
    ) {
        this.holder = holder;
        this.drawable = drawable;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
    }

    @Override
    public final void run() {
        AnimatedPagePreview view = holder.owner;
        // The image is set before either animation starts.
        view.nextImageView.setImageDrawable(drawable);
        view.imageContainer.startAnimation(showAnimation);
        view.nextImageContainer.startAnimation(hideAnimation);
    }

}
