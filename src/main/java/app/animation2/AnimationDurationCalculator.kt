/*
 * Works out how long an infinite-transition preview should run. The result is the longest single
 * cycle among its animations, or the caller-supplied extra duration if that is longer.
 */
package app.animation2

import androidx.compose.ui.tooling.animation.InfiniteTransitionComposeAnimation
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TwoWayConverter

class AnimationDurationCalculator(
    val source: InfiniteTransitionComposeAnimation,
    extraDuration: () -> Long
) : AnimationNode<InfiniteTransitionComposeAnimation, Any> {
    /**
     * Called anew on each durationMillis call, so the value it returns can change between calls.
     */
    val extraDuration: () -> Long = extraDuration

    override fun durationMillis(): Long {
        return maxOf(maxDurationMillis(), extraDuration())
    }

    /**
     * For example, 700000001 ns rounds up to 701 ms, while an exact 700000000 ns stays 700 ms.
     */
    fun maxDurationMillis(): Long {
        // With no animations this is 0, so durationMillis falls back to extraDuration.
        val maxDurationNanos = source.animationObject.animations.maxOfOrNull { it.totalDurationNanos() } ?: 0L
        // Round up from nanoseconds to milliseconds
        return (maxDurationNanos + 999999) / 1000000
    }

    companion object {
        @JvmStatic
        fun InfiniteTransition.TransitionAnimationState<*, *>.totalDurationNanos(): Long {
            // Each animation must use an infinite repeatable spec around a duration-based spec;
            // any other spec throws ClassCastException here.
            val spec = animationSpec as InfiniteRepeatableSpec<*>
            // Reverse counts one forward and one backward pass as a cycle, while Restart counts a
            // single pass.
            val repeats = if (spec.repeatMode == RepeatMode.Reverse) 2 else 1
            val animation = (spec.animation as DurationBasedAnimationSpec<Any?>).vectorize(typeConverter as TwoWayConverter<Any?, AnimationVector>)

            // Example: delay 100, duration 300 with Reverse gives (100 + 300*2) * 1000000 = 700000000 ns.
            return (animation.delayMillis.toLong() + animation.durationMillis * repeats) * 1000000L
        }
    }
}
