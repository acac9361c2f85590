package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Draws content inside a colour scheme chosen by the palette's isDark flag.
 */
class ThemedContent(
    val activity: ThemeColorPalette,
    content: ComposableLambda
) : (Composer, Int) -> Unit {
    val content: (Composer, Int) -> Unit = content

    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip this group
        if ((changed and 0xb) == 2 && composer.s()) {
            // Skipping keeps the previously emitted content for this group.
            composer.v()
        } else {
            val palette = activity
            val colors: androidx.compose.material3.ColorScheme
            // Dark palettes build the full colour set directly: only primary, secondary,
            // background, surface, error and their on-colours come from the palette; every other
            // slot is a fixed p0.b_2 value.
            if (palette.isDark) {
                val localColors = androidx.compose.material3.LocalColorScheme
                colors = androidx.compose.material3.ColorScheme(
                    palette.primary,
                    palette.onPrimary,
                    p0.b_2.n,
                    p0.b_2.g,
                    p0.b_2.c,
                    palette.secondary,
                    palette.onSecondary,
                    p0.b_2.p,
                    p0.b_2.h,
                    p0.b_2.y,
                    p0.b_2.j,
                    p0.b_2.z,
                    p0.b_2.k,
                    palette.background,
                    palette.onBackground,
                    palette.surface,
                    palette.onSurface,
                    p0.b_2.x,
                    p0.b_2.i,
                    palette.primary,
                    p0.b_2.d,
                    p0.b_2.b,
                    palette.error,
                    p0.b_2.e,
                    p0.b_2.a,
                    p0.b_2.f,
                    p0.b_2.l,
                    p0.b_2.m,
                    p0.b_2.o,
                    p0.b_2.q,
                    p0.b_2.w,
                    p0.b_2.r,
                    p0.b_2.s,
                    p0.b_2.t,
                    p0.b_2.u,
                    p0.b_2.v
                )
            } else {
                // Light palettes pass only the nine palette colours to lightColorScheme, plus a fixed last
                // value.
                colors = lightColorScheme(
                    palette.primary,
                    palette.onPrimary,
                    palette.secondary,
                    palette.onSecondary,
                    palette.background,
                    palette.onBackground,
                    palette.surface,
                    palette.onSurface,
                    palette.error,
                    -4317284
                )
            }

            // The same typography and content are used for both branches; only the colours differ.
            MaterialTheme(colors, null, ThemeDefaults.typography, content as ComposableLambda, composer, 384)
        }
    }
}
