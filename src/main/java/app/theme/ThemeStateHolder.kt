package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout values of the theme that composables read through StateHolderHolder.
 */
class ThemeStateHolder {
    /** Horizontal space between content and the screen edge. */
    val spacing: Dp = 16.dp
}
