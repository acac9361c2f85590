package app.publications.ui

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

import details.ItemDetails

import filters.PublicationsFilter

import java.util.Date

import listitems.ListItem

import models.ListConfig
import models.PublicationListItem

import androidx.compose.runtime.MutableState

import selection.SelectionState

internal class PublicationListLazyRow(
    private val state: m1_2<List<ListItem>>,
    private val loadCategories: (String, Date) -> fz.q0_2<ItemDetails>,
    private val enabled: Boolean,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
    private val filter: PublicationsFilter,
    private val selectedState: m1_2<SelectionState>,
    private val onTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val config: ListConfig,
) : (e0.h0_2) -> Unit {
    /**
     * Reads state.value once, so the size, the keys and the row content all index the same list.
     */
    override fun invoke(scope: e0.h0_2) {
        val items = state.value
        scope.b(
            items.size,
            ItemIdSelector.ITEM_ID_SELECTOR?.let { KeyAtIndex(it, items) },
            TransformAtIndex(
                transform = EmptyAction.INSTANCE,
                items = items
            ),
            androidx.compose.runtime.internal.composableLambdaInstance(-632812321, true, ItemsRowContent(
                items,
                loadCategories,
                enabled,
                onCategoryClicked,
                onItemClicked,
                onPublicationClicked
            ))
        )

        // The footer is given the state holder itself, not the items snapshot read above.
        scope.a(
            null,
            null,
            androidx.compose.runtime.internal.composableLambdaInstance(734513469, true, ListFooterContent(
                state,
                filter,
                enabled,
                selectedState,
                onTypeClicked,
                config
            ))
        )
    }
}
