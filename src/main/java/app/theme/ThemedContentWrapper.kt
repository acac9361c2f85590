package app.theme

import app.ui.ThemeComposables
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

class ThemedContentWrapper(
    val activity: ThemeColorPalette,
    content: ComposableLambda,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    val content: (Composer, Int) -> Unit = content

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is always set in the flags passed on, whatever changedFlags holds.
        val int = updateChangedFlags(changedFlags or 1)
        ThemeComposables.appTheme(activity, content as ComposableLambda, composer, int)
    }
}
