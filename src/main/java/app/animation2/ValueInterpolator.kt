package app.animation2

object ValueInterpolator {

    /**
     * The value fraction of the way from start to end, plus offset minus start: with offset equal
     * to start, interpolate(10f, 0f, 0.25f, 0f) is 2.5f.
     */
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, offset: Float): Float =
        (end - start) * fraction + offset
}
