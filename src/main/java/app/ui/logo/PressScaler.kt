/*
 * Scales a view down to 95% when it becomes pressed and back to 100% when released, over 200 ms,
 * with a decelerating press and an overshooting release. Only one AnimatorSet runs at a time.
 * ScaleAnimatorListener clears animatorSet at the end and calls animatePress again, so a press
 * change that arrived mid-animation is applied afterwards. A cancel resets the view to unpressed
 * at scale 1.
 */
package app.ui.logo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class PressScaler(val view: View) {

    var pressed: Boolean = false
    var animatorSet: AnimatorSet? = null


    fun animatePress() {

        val state = view.drawableState
        var pressed = false

        for (s in state){
            if (s == android.R.attr.state_pressed){
                pressed = true
            }
        }

        // Skips when the drawable's pressed state matches the last animated one, or when an
        // animation is still running.
        if (this.pressed == pressed || animatorSet != null) {
            return
        }

        // The pivot is centred on the measured size, so the view shrinks toward its middle; for
        // example, 120 × 80 gives 60 and 40.
        val pivotX = this.view.measuredWidth / 2.0f

        if (this.view.pivotX != pivotX) {
            this.view.pivotX = pivotX
        }

        val pivotY = this.view.measuredHeight / 2.0f

        if (this.view.pivotY != pivotY) {
            this.view.pivotY = pivotY
        }

        this.pressed = pressed
        // Both axes animate from the current scaleX; for example, a press goes from 1.0 to 0.95.
        val from = this.view.scaleX

        val scale: Float

        if (pressed) {
            scale = 0.95f
        } else {
            scale = 1.0f
        }

        animatorSet = AnimatorSet()

        animatorSet!!.duration = 200
        if (pressed) { // decelerate
            animatorSet!!.interpolator = DecelerateInterpolator();

        } else { // overshoot

            animatorSet!!.interpolator = OvershootInterpolator(3.0f);
        }

        animatorSet!!.play(ObjectAnimator.ofFloat(view, View.SCALE_X, *floatArrayOf(from, scale)))
            .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, *floatArrayOf(from, scale)));

        animatorSet!!.duration = 200;

        animatorSet!!.addListener(ScaleAnimatorListener(this));
        animatorSet!!.start();

    }
}
