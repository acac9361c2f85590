/*
 * Draws a loading cell with the outline of a publication cell. It shows a rounded box with the
 * placeholder effect, an 8dp gap, and then the placeholder title bars from PublicationTitles.
 */
package app.publications.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.ui.effects.placeholderEffect
import com.evsanor.bp.android.R

@Composable
fun PlaceholderCell(modifier: Modifier = Modifier, isFeatured: Boolean = false) {

    // isFeatured only chooses between the featured and regular height resources.
    val cellHeight = if (isFeatured) {
        dimensionResource(id = R.dimen.publications_featured_cell_height)
    } else {
        dimensionResource(id = R.dimen.publications_publication_cell_height)
    }

    // The same width resource is used in both cases, so featured and regular cells differ here
    // only in height.
    val cellWidth = dimensionResource(id = R.dimen.publications_publication_cell_width)

    Column(
        modifier = modifier
            .width(cellWidth)
    ) {
        val cornerRadius = dimensionResource(id = R.dimen.publication_corner_radius)

        // The clip comes before placeholderEffect, so the effect is drawn inside the rounded
        // shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(cellHeight)
                .clip(RoundedCornerShape(cornerRadius))
                .placeholderEffect()
        )

        Spacer(modifier = Modifier.height(8.dp))

        PublicationTitles()
    }
}
