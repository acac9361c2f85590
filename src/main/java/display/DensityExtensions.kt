package display

/** This many dp in pixels, at the display's density: 20.dp is 40 on an xhdpi screen. */
val Int.dp: Int
    get() = DensityUtils.dpToPx(this)
