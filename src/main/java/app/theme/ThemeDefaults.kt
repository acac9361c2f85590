package app.theme

import androidx.compose.material3.Typography

/**
 * Values the app theme uses for every palette.
 */
object ThemeDefaults {
    val typography = Typography()
}
