/*
 * Animator listener that applies each animated value as the alpha of both the current and the next
 * image container, so the two fade together.
 */
package app.reading.helpers;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedPagePreview preview;

    public PreviewAlphaListener(AnimatedPagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or the cast fails.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        preview.imageContainer.setAlpha(alpha);
        preview.nextImageContainer.setAlpha(alpha);
    }

}
