/*
 * Captures every argument that PublicationsLayout takes, so that invoking the object draws that
 * layout again with the same values. The state and selectedState objects are passed on as
 * references, so each new draw sees whatever values they hold at that moment.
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

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.StateFlow

import selection.SelectionState

internal class PublicationListRowContent(
    private val config: ListConfig,
    private val filter: PublicationsFilter,
    private val modifier: androidx.compose.ui.Modifier?,
    private val onTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val selectedTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val loadCategories: (String, Date) -> StateFlow<ItemDetails>,
    private val state: MutableState<List<ListItem>>,
    private val selectedState: MutableState<SelectionState>,
    private val enabled: Boolean,
    private val featured: Boolean,
    private val flagsA: Int,
    private val flagsB: Int,
    ) {
    /**
     * Draws the layout again with the same arguments.
     */
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match PublicationsLayout's parameter
        // list. onTypeClicked comes before selectedTypeClicked, and enabled comes before featured.
        PublicationsLayout(
            config,
            filter,
            modifier,
            onTypeClicked,
            selectedTypeClicked,
            onItemClicked,
            onPublicationClicked,
            onCategoryClicked,
            loadCategories,
            state,
            selectedState,
            enabled,
            featured,
        )
    }
}
