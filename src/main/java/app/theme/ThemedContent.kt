package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Draws content inside a colour scheme chosen by the palette's isDark flag.
 */
class ThemedContent(
    val activity: ThemeColorPalette,
    content: @Composable () -> Unit
) {
    val content: @Composable () -> Unit = content

    @Composable
    operator fun invoke() {
        val palette = activity
        val colors: androidx.compose.material3.ColorScheme
        // Dark palettes take primary, secondary, background, surface, error and their
        // on-colours (and the surface tint, primary) from the palette; every other slot keeps
        // the dark scheme's default.
        if (palette.isDark) {
            colors = darkColorScheme(
                primary = palette.primary,
                onPrimary = palette.onPrimary,
                secondary = palette.secondary,
                onSecondary = palette.onSecondary,
                background = palette.background,
                onBackground = palette.onBackground,
                surface = palette.surface,
                onSurface = palette.onSurface,
                error = palette.error
            )
        } else {
            // Light palettes pass only the nine palette colours to lightColorScheme; the other
            // slots keep its defaults.
            colors = lightColorScheme(
                primary = palette.primary,
                onPrimary = palette.onPrimary,
                secondary = palette.secondary,
                onSecondary = palette.onSecondary,
                background = palette.background,
                onBackground = palette.onBackground,
                surface = palette.surface,
                onSurface = palette.onSurface,
                error = palette.error
            )
        }

        // The same typography and content are used for both branches; only the colours differ.
        MaterialTheme(colorScheme = colors, typography = ThemeDefaults.typography, content = content)
    }
}
