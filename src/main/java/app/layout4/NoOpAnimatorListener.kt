/*
 * An animator listener whose four callbacks all do nothing, for callers that must supply a
 * listener but react to no animation events.
 */
package app.layout4

import android.animation.Animator

class NoOpAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }
}
