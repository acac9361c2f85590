package display

/** This many dp in pixels, at the display's density: 20.dp is 40 on an xhdpi screen. */
val Int.dp: Int
    get() = DensityUtils.dpToPx(this)

/** The display's density, e.g. 2.0 on an xhdpi screen. */
val density: Float
    get() = DensityUtils.density

/** [value] dp in pixels, at the display's density. */
fun dp(value: Int): Int = DensityUtils.dpToPx(value)
