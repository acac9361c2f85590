/*
 * Applies each colour value produced by a ValueAnimator to the text colour of a
 * LabeledEditTextLayout's label, so the label follows the animation frame by frame.
 */
package accounts.payment.listeners;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class LabelColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LabeledEditTextLayout layout;

    public LabelColorUpdateListener(LabeledEditTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LabeledEditTextLayout layout = this.layout;
        // The cast assumes the animator emits Integer values, as the ARGB animator in
        // LabelFocusListener does. Any other value type throws ClassCastException.
        int color = (Integer) animator.getAnimatedValue();
        layout.labelView.setTextColor(color);
    }
}
