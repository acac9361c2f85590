package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.theme.ThemeColorPalette
import app.theme.ThemeColors
import app.theme.ThemedContent

object ThemeComposables {
    /**
     * Draws [content] in the app theme: the palette is provided to ThemeColors.globalInstance
     * readers and sets the Material colour scheme.
     */
    @Composable
    fun appTheme(palette: ThemeColorPalette, content: @Composable () -> Unit) {
        CompositionLocalProvider(ThemeColors.globalInstance provides palette) {
            ThemedContent(palette, content)()
        }
    }
}
