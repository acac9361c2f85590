package app.animation2

import r2.c_2
import app.value.a_2
import androidx.compose.animation.core.Transition

/**
 * Takes its direction from the transition once, at construction, so a later change on the
 * transition does not update this node.
 */
class TransitionStateNode(val transition: c_2) : AnimationNode<c_2, a_2> {
    val state = if (transition.a.a.a()) "Exit" else "Enter"

    override fun durationMillis(): Long {
        val anim = transition.a.i.getOrNull(0) as? Transition<*> ?: return 0L
        // Round the child transition's duration up from nanoseconds to milliseconds
        return (anim.totalDurationNanos + 999999) / 1000000
    }

    fun toggleState() {
        val transition = transition.a
        // Enter drives false to true and Exit the reverse, so repeated calls replay the same
        // direction.
        val (initial, target) = if (state == "Enter") false to true else true to false
        transition.f(initial, target)
    }
}
