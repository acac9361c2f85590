/*
 * Fills a LazyListScope with one entry for each item in state.value, each drawn by
 * ItemsRowContent, and then adds a single ListFooterContent entry. The list is read once per
 * invoke, so keys, content types and drawing all index into that same snapshot. Keys come from
 * KeyAtIndex only when ItemIdSelector.ITEM_ID_SELECTOR is non-null; otherwise no key function is
 * passed.
 */
package app.publications.ui

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

import details.ItemDetails

import filters.PublicationsFilter

import java.util.Date

import listitems.ListItem

import models.ListConfig
import models.PublicationListItem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.StateFlow

import selection.SelectionState

internal class PublicationListLazyRow(
    private val state: MutableState<List<ListItem>>,
    private val loadCategories: (String, Date) -> StateFlow<ItemDetails>,
    private val enabled: Boolean,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
    private val filter: PublicationsFilter,
    private val selectedState: MutableState<SelectionState>,
    private val onTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val config: ListConfig,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = state.value
        val rowContent = ItemsRowContent(
            items,
            loadCategories,
            enabled,
            onCategoryClicked,
            onItemClicked,
            onPublicationClicked
        )
        // TransformAtIndex passes each item through EmptyAction.INSTANCE, and the result becomes
        // that entry's content type.
        scope.items(
            items.size,
            ItemIdSelector.ITEM_ID_SELECTOR?.let { KeyAtIndex(it, items) },
            TransformAtIndex(
                transform = EmptyAction.INSTANCE,
                items = items
            )
        ) { index -> rowContent(this, index) }

        val footer = ListFooterContent(
            state,
            filter,
            enabled,
            selectedState,
            onTypeClicked,
            config
        )
        // The footer is added after all items, so it is always the last entry. It receives the
        // live state rather than the snapshot.
        scope.item { footer(this) }
    }
}
