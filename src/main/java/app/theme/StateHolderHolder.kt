package app.theme

import androidx.compose.runtime.staticCompositionLocalOf

object StateHolderHolder {
    /**
     * A single holder for all callers, built from the ThemeStateHolder constructor reference.
     */
    val stateHolder = staticCompositionLocalOf(::ThemeStateHolder)
}
