/*
 * Draws two placeholder title bars inside a full-width column with rounded clipping and the
 * placeholder effect. PlaceholderCell places them under its image box.
 */
package app.publications.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import app.ui.effects.placeholderEffect
import com.evsanor.bp.android.R

@Composable
fun PublicationTitles(
    modifier: Modifier = Modifier
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.publication_corner_radius)))
            .placeholderEffect()
    ) {
        // An empty single-line Text still takes one line height of its style. The titleSmall and
        // labelMedium lines therefore give the two bars different heights, with no visible text.
        Text(
            text = "", maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSecondary
        )

        Text(
            text = "", maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSecondary
        )
    }
}
