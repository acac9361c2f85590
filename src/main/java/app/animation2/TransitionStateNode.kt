/*
 * Wraps an AnimatedVisibility preview animation, labels its state from the current Boolean value,
 * and lets the preview seek between the two states.
 */
package app.animation2

import androidx.compose.ui.tooling.animation.AnimatedVisibilityComposeAnimation
import androidx.compose.ui.tooling.animation.states.AnimatedVisibilityState
import androidx.compose.animation.core.Transition

class TransitionStateNode(val transition: AnimatedVisibilityComposeAnimation) : AnimationNode<AnimatedVisibilityComposeAnimation, AnimatedVisibilityState> {
    /**
     * Computed once at construction, so later changes to the animation's current state do not
     * update this label.
     */
    val state = if (transition.animationObject.currentState as Boolean) "Exit" else "Enter"

    override fun durationMillis(): Long {
        // Only the first child transition is measured; a missing or non-Transition child gives 0.
        val anim = transition.animationObject.transitions.getOrNull(0) as? Transition<*> ?: return 0L
        // Round the child transition's duration up from nanoseconds to milliseconds
        return (anim.totalDurationNanos + 999999) / 1000000
    }

    fun toggleState() {
        val transition = transition.animationObject as Transition<Boolean>
        // Enter seeks from false to true and Exit from true to false, both at time zero.
        val (initial, target) = if (state == "Enter") false to true else true to false
        transition.seek(initial, target, 0L)
    }
}
