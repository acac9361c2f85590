/*
 * Exposes a ThemeStateHolder through a static composition local whose default is a new
 * ThemeStateHolder, and reads it through current.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

object StateHolderHolder {
    val stateHolder = staticCompositionLocalOf(::ThemeStateHolder)

    /** The holder in effect at the calling composable. */
    val current: ThemeStateHolder
        @Composable
        @ReadOnlyComposable
        get() = stateHolder.current
}
