/*
 * Draws one entry of a lazy row, choosing what to draw by the entry's runtime type.
 * PublicationListItem and BasicPublicationItem entries become PublicationItem cards, and a
 * CategoryListItem becomes a category tile. Click callbacks are wrapped per entry in small adapter
 * classes. Details are fetched through loaders that are remembered and keyed on itemContent. Only
 * publication items get a real download action and the enabled flag as featured. Basic items get
 * UnitClickAction and featured set to false.
 */
package app.publications.ui

import callbacks.CallbackAdapter

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity

import details.ItemDetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import java.util.Date

import kotlinx.coroutines.flow.StateFlow

import listitems.ListItem

import models.BasicPublicationItem
import models.CategoryListItem
import models.PublicationListItem

internal class ItemsRowContent(
    private val items: List<ListItem>,
    private val itemContent: (String, Date) -> StateFlow<ItemDetails>,
    private val enabled: Boolean,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
) {
    /** Draws the row's item at [index], as the LazyRow's item content. */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from the LazyRow and must lie within items. A position outside that range
        // throws IndexOutOfBoundsException.
        val item = items[index]
        // The type checks run in this order, so a value that matches more than one type takes the
        // first matching branch.
        if (item is PublicationListItem) {
            // These click wrappers are created again on every recomposition, unlike the remembered
            // loader below.
            val itemClick = PublicationItemClick(onItemClicked, item)
            val publicationClick = PublicationClick(onPublicationClicked, item)
            // The cached loader is rebuilt when itemContent changes.
            val detailsLoader = remember(itemContent) { PublicationDetailsLoader(itemContent) }
            PublicationItem(
                onPublicationClicked = itemClick,
                onPublicationDownloadClicked = publicationClick,
                getOrCreatePublicationDownloadState = detailsLoader,
                categoryId = null,
                date = null,
                featured = enabled
            )
            return
        }
        if (item is CategoryListItem) {
            // The adapter is kept until onCategoryClicked changes. The cast lets it be passed
            // where categoryItem expects a callback taking a CategoryListItem.
            val categoryClick = remember(onCategoryClicked) { CallbackAdapter(1, onCategoryClicked) } as (CategoryListItem) -> Unit
            // A null modifier is passed here; categoryItem does not apply the caller's modifier in
            // any case.
            CategoryItem.categoryItem(item, null, categoryClick)
            return
        }
        if (item is BasicPublicationItem) {
            val itemClick = BasicItemClick(onItemClicked, item)
            val detailsLoader = remember(itemContent) { BasicItemDetailsLoader(itemContent) }
            PublicationItem(
                onPublicationClicked = itemClick,
                onPublicationDownloadClicked = UnitClickAction,
                getOrCreatePublicationDownloadState = detailsLoader,
                categoryId = null,
                date = null,
                featured = false
            )
            return
        }
        // Any other item type draws nothing.
    }
}
