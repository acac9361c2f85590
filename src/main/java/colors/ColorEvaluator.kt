package colors

import android.animation.ArgbEvaluator

/** Colours between two colours, channel by channel (alpha included). */
object ColorEvaluator {
    private val argb = ArgbEvaluator()

    /** The colour at [fraction] (0 gives [startColor], 1 gives [endColor]). */
    @JvmStatic
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int =
        argb.evaluate(fraction, startColor, endColor) as Int
}
