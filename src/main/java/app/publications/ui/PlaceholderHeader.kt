/*
 * Draws one clipped, shimmering box. Its corner radius comes from the publication corner
 * dimension, and placeholderEffect paints the shimmer over it.
 */
package app.publications.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import app.ui.effects.placeholderEffect
import com.evsanor.bp.android.R

/** The loading stand-in of a section title: one title line of shimmer. */
@Composable
fun PlaceholderHeader(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.publication_corner_radius)))
            .placeholderEffect()
    ) {
        // A one-line Text in the titleMedium style makes the box as tall as a real section title.
        Text(text = "", maxLines = 1, style = MaterialTheme.typography.titleMedium)
    }
}
