package app.theme

import i1.l1_2
import q0.a0_2

object ThemeColors {
    val globalInstance = a0_2.c(::createDarkColors)

    /**
     * Each value is 0xAARRGGBB with alpha FF, so every colour is opaque; argument order must match
     * the palette constructor.
     */
    fun createDarkColors() = ThemeColorPalette(
        true,
        l1_2.c(0xFF2BC48C),
        l1_2.c(0xFF1E342B),
        l1_2.c(0xFFFFFFFF),
        l1_2.c(0xFFF9F9F9),
        l1_2.c(0xFFFFFFFF),
        l1_2.c(0xFF000000),
        l1_2.c(0xFFFFFFFF),
        l1_2.c(0xFF000000),
        l1_2.c(0xFFFFFFFF),
        l1_2.c(0xFF000000),
        l1_2.c(0xFFD73138),
        l1_2.c(0xFFFFFFFF),
        l1_2.c(0xFF575757),
        l1_2.c(0xFFE6E6E6),
        l1_2.c(0xFF797979),
        l1_2.c(0xFFD0D0D0),
        l1_2.c(0xFF5E5E5E),
        l1_2.c(0xFFF9F9F9),
        l1_2.c(0xFFEDEDED)
    )
}
