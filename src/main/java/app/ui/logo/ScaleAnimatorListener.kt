/*
 * Finishes each PressScaler animation. On end it frees the animator slot and re-runs animatePress
 * to catch up with the current press state. On cancel it resets the scaler to unpressed at full
 * scale.
 */
package app.ui.logo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ScaleAnimatorListener : AnimatorListenerAdapter {

    constructor(scaler: PressScaler) {
        this.scaler = scaler
    }

    override fun onAnimationCancel(animation: Animator) {

        super.onAnimationCancel(animation);
        scaler.animatorSet = null;
        scaler.pressed = false;
        scaler.view.scaleX = 1.0f;
        scaler.view.scaleY = 1.0f;

    }

    override fun onAnimationEnd(animation: Animator) {

        super.onAnimationEnd(animation);
        scaler.animatorSet = null;
        scaler.animatePress();

    }

    val scaler: PressScaler
}
