/*
 * Draws one category as a fixed-size tile with a shadow and rounded corners, which passes its item
 * to onCategoryClicked when tapped. The tap is handled by a remembered CategoryItemOnClick, so a
 * tile keeps the same click object until its item or callback changes. Inside the tile, a centred
 * Coil AsyncImage fills the space and is clipped to the same corner radius as the shadow. It shows
 * a painter built from a placeholder drawable resource.
 */
package app.publications.ui

import com.evsanor.bp.android.R

import models.CategoryListItem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

internal object CategoryItem {
    @Composable
    fun categoryItem(
        item: CategoryListItem,
        modifier: Modifier?,
        onCategoryClicked: (CategoryListItem) -> Unit,
    ) {
        // The caller's modifier is not applied; the button starts from a plain Modifier.
        val baseModifier = Modifier

        // Both tile dimensions come from resources, so every category tile has the same size
        // whatever its content.
        val buttonHeight = dimensionResource(R.dimen.publications_category_button_height)
        val buttonWidth = dimensionResource(R.dimen.publications_category_button_width)
        // The shadow uses the same corner-radius resource as the image clip below, so the shadow
        // outline and the picture corners line up.
        val shadowModifier = baseModifier.height(buttonHeight).width(buttonWidth)
            .shadow(4.dp, RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
        // A bounded ripple draws its press feedback only inside the tile's bounds.
        val indication = rememberRipple(bounded = true)

        // The interaction source is created once, then reused on later passes.
        val interactionSource = remember { MutableInteractionSource() }

        // A change of item or onCategoryClicked rebuilds the click action.
        val onClick = remember(item, onCategoryClicked) { CategoryItemOnClick(onCategoryClicked, item) }

        // clickable is applied after the size and shadow, so the tap area is exactly the sized
        // tile.
        val clickableModifier = shadowModifier.clickable(interactionSource, indication, onClick = onClick)
        Box(clickableModifier, contentAlignment = Alignment.Center) {
            val context = LocalContext.current
            // crossfade(true) makes a loaded image fade in over the placeholder instead of
            // appearing abruptly.
            val imageRequest = ImageRequest.Builder(context).data(null).crossfade(true).build()
            val placeholder = rememberAsyncImagePainter(
                androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_publication_item_placeholder)
            )
            // With ContentScale.Crop the image fills the whole tile and any overflow is cut off by
            // the rounded clip. The null contentDescription gives the image no spoken label.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(
                    RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius))
                ),
                placeholder = placeholder,
                contentScale = ContentScale.Crop
            )
        }
    }
}
