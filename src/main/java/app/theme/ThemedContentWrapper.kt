package app.theme

import app.ui.ThemeComposables
import androidx.compose.runtime.Composable

class ThemedContentWrapper(
    val activity: ThemeColorPalette,
    content: @Composable () -> Unit,
    val changedFlags: Int
) {
    val content: @Composable () -> Unit = content

    /** Draws the app theme again with the same palette and content. */
    @Composable
    operator fun invoke() {
        ThemeComposables.appTheme(activity, content)
    }
}
