package app.layout4

import android.animation.Animator

/**
 * Every animation callback is empty, so attaching this has no effect.
 */
class NoOpAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(p0: Animator) {

    }

    override fun onAnimationEnd(p0: Animator) {

    }

    override fun onAnimationCancel(p0: Animator) {

    }

    override fun onAnimationStart(p0: Animator) {

    }
}
