/*
 * Builds a Compose modifier that paints a light-grey background whose opacity comes from an
 * endlessly repeating animation. Because it uses composed, each element that applies it gets its
 * own transition and animation state.
 */
package app.ui.effects

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color

/** Fills the element with a softly pulsing grey, the look of content that is still loading. */
fun Modifier.placeholderEffect(): Modifier = composed {
    // Remembered across recompositions, so the pulse keeps running instead of restarting whenever
    // the element recomposes.
    val transition = rememberInfiniteTransition(label = "placeholder")
    // Opacity climbs from 0.3 to 0.8 over 800 ms, then runs back in reverse, so one full pulse
    // takes 1.6 s.
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
        label = "placeholderAlpha",
    )
    // Only the opacity changes from frame to frame; the grey hue stays fixed.
    background(Color.LightGray.copy(alpha = alpha))
}
