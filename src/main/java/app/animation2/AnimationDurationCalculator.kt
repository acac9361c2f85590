package app.animation2

import r2.o_2
import r2.t_2
import z.InfiniteRepeatableSpec
import z.k0_2
import z.v0_2

class AnimationDurationCalculator(
    val source: o_2,
    extraDuration: t_2.a
) : AnimationNode<o_2, Any> {
    val extraDuration: () -> Long = extraDuration

    override fun durationMillis(): Long {
        // extraDuration is read again on every call, and the larger of the two wins.
        return maxOf(maxDurationMillis(), extraDuration())
    }

    fun maxDurationMillis(): Long {
        // With no children the maximum is 0.
        val maxDurationNanos = source.a.a.e().maxOfOrNull { it.totalDurationNanos() } ?: 0L
        // Round up from nanoseconds to milliseconds
        return (maxDurationNanos + 999999) / 1000000
    }

    companion object {
        @JvmStatic
        fun k0_2.a_2.totalDurationNanos(): Long {
            // Throws ClassCastException when f is any other spec type.
            val spec = f as InfiniteRepeatableSpec<*>
            val repeats = if (spec.b == v0_2.Reverse) 2 else 1
            val animation = spec.a.g(d)

            // Example: c=100, b=300 with Reverse gives (100 + 300*2) * 1000000 = 700000000 ns.
            return (animation.c.toLong() + animation.b * repeats) * 1000000L
        }
    }
}
