/*
 * Draws one publication cell: a clickable, rounded, cropped image above a row that holds a
 * download button. The cell's download progress comes from a StateFlow supplied by the caller,
 * keyed by category id and date, and is collected with lifecycle awareness. A click on either the
 * image or the title row runs the same onPublicationClicked action. The download button receives
 * its own click action separately.
 */
package app.publications.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.publications.download.Progress
import app.ui.spacing.LocalSpacing
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.bp.android.R
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PublicationItem(
    modifier: Modifier = Modifier,
    onPublicationClicked: () -> Unit,
    onPublicationDownloadClicked: () -> Unit,
    getOrCreatePublicationDownloadState: (String, Date?) -> StateFlow<Progress>,
    categoryId: String? = null,
    date: Date? = null,
    featured: Boolean = false
) {
    // The lookup runs on every recomposition, and a null categoryId becomes an empty string. The
    // provider should return the same flow for the same key, because a new flow instance restarts
    // collection. Collection runs only while the lifecycle is at least STARTED.
    val downloadState = getOrCreatePublicationDownloadState.invoke(
        categoryId.orEmpty(),
        date,
    ).collectAsStateWithLifecycle()

    // featured switches both width and height, so a featured cell differs from a regular cell in
    // both dimensions.
    val cellWidth = if (featured) {
        dimensionResource(id = R.dimen.publications_featured_cell_width)
    } else {
        dimensionResource(id = R.dimen.publications_publication_cell_width)
    }
    val cellHeight = if (featured) {
        dimensionResource(id = R.dimen.publications_featured_cell_height)
    } else {
        dimensionResource(id = R.dimen.publications_publication_cell_height)
    }

    val cornerRadius = dimensionResource(id = R.dimen.publication_corner_radius)

    Column(
        modifier = modifier
            .width(cellWidth)
            .heightIn(max = 800.dp)
    ) {
        // The request enables crossfade, so the loaded image fades in over the placeholder. It is
        // rebuilt on each composition because it is not remembered.
        val imageRequestBuilder = ImageRequest.Builder(LocalContext.current)
        imageRequestBuilder.data(null)
        imageRequestBuilder.crossfade(true)
        val imageRequest = imageRequestBuilder.build()

        // The placeholder drawable is shown until the request produces an image.
        val placeholderPainter = rememberAsyncImagePainter(
            ContextCompat.getDrawable(LocalContext.current, R.drawable.bg_publication_item_placeholder)
        )

        // Crop fills the fixed width and height and cuts off any overflow. Because clip runs
        // before clickable, the ripple stays inside the rounded corners.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier
                .width(cellWidth)
                .height(cellHeight)
                .clip(RoundedCornerShape(cornerRadius))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = true),
                    onClick = onPublicationClicked
                ),
            placeholder = placeholderPainter,
            contentScale = ContentScale.Crop
        )

        // The whole title row is also clickable and repeats the image's action, so tapping below
        // the image opens the same publication.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LocalSpacing.current.titlesTopPadding)
                .clickable {
                    onPublicationClicked.invoke()
                }
        ) {
            // Takes the remaining width so the download button sits at the end of the row
            Column(modifier = Modifier.weight(1f)) {}

            // The button receives the current Progress value, and each new emission from the flow
            // recomposes it.
            PublicationDownloadButton(
                Modifier.size(24.dp),
                downloadState.value,
                onPublicationDownloadClicked
            )
        }
    }
}
