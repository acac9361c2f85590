package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colours for one theme. The constructor order is the one ThemeColors.createDarkColors
 * passes: the flag, then each colour followed by the colour drawn on it, then the extra greys.
 */
data class ThemeColorPalette(
    val isDark: Boolean,
    val primary: Color,
    val primaryVariant: Color,
    val onPrimary: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val onSecondary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val error: Color,
    val onError: Color,
    val secondaryText: Color,
    val divider: Color,
    val hint: Color,
    val outline: Color,
    val icon: Color,
    val secondaryBackground: Color,
    val selectedBackground: Color
)
