package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Slides a view's top margin to a new value, so the view (and what lies below it) moves down or
 * back up smoothly: a spacer that opens to the toolbar's height, a list offset below an ad.
 */
public final class ViewAnimator {

    private static final long DURATION_MS = 200L;

    /** The slide each view runs, so a new call replaces it; an entry goes when its slide ends. */
    private static final Map<View, Slide> SLIDES = new WeakHashMap<>();

    private ViewAnimator() {
    }

    /** Animates the top margin of view to margin pixels; a view already there is left alone. */
    public static void animate(final View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        Slide slide = SLIDES.get(view);
        if (slide != null) {
            if (slide.target == margin) {
                return;
            }
            slide.animator.cancel();
        }
        if (marginParams.topMargin == margin) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(marginParams.topMargin, margin);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            marginParams.topMargin = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(marginParams);
        });
        final Slide started = new Slide(animator, margin);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A finished or cancelled slide lets go of its view.
                if (SLIDES.get(view) == started) {
                    SLIDES.remove(view);
                }
            }
        });
        SLIDES.put(view, started);
        animator.start();
    }

    /** A running slide and the margin it ends at. */
    private static final class Slide {
        final ValueAnimator animator;
        final int target;

        Slide(ValueAnimator animator, int target) {
            this.animator = animator;
            this.target = target;
        }
    }
}
