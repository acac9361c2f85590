/*
 * Supplies a dark ThemeColorPalette as the default of a static composition local. Readers with no
 * provider above them get a palette built by createDarkColors.
 */
package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

object ThemeColors {
    val globalInstance = staticCompositionLocalOf(::createDarkColors)

    /**
     * All twenty arguments are positional, so their order must match the parameter order of
     * ThemeColorPalette's constructor.
     */
    fun createDarkColors() = ThemeColorPalette(
        true,
        Color(0xFF2BC48C),
        Color(0xFF1E342B),
        Color(0xFFFFFFFF),
        Color(0xFFF9F9F9),
        Color(0xFFFFFFFF),
        Color(0xFF000000),
        Color(0xFFFFFFFF),
        Color(0xFF000000),
        Color(0xFFFFFFFF),
        Color(0xFF000000),
        Color(0xFFD73138),
        Color(0xFFFFFFFF),
        Color(0xFF575757),
        Color(0xFFE6E6E6),
        Color(0xFF797979),
        Color(0xFFD0D0D0),
        Color(0xFF5E5E5E),
        Color(0xFFF9F9F9),
        Color(0xFFEDEDED)
    )
}
