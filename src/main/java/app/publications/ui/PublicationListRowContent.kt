package app.publications.ui

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

import details.ItemDetails

import filters.PublicationsFilter

import java.util.Date

import listitems.ListItem

import models.ListConfig
import models.PublicationListItem

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.MutableState

import selection.SelectionState

/**
 * Holds every argument so PublicationsLayout can be rerun with identical inputs; the order must
 * match its parameters.
 */
internal class PublicationListRowContent(
    private val config: ListConfig,
    private val filter: PublicationsFilter,
    private val modifier: androidx.compose.ui.Modifier?,
    private val onTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val selectedTypeClicked: (PublicationCategoryType, Int) -> Unit,
    private val onItemClicked: (ListItem) -> Unit,
    private val onPublicationClicked: (PublicationListItem) -> Unit,
    private val onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    private val loadCategories: (String, Date) -> fz.q0_2<ItemDetails>,
    private val state: m1_2<List<ListItem>>,
    private val selectedState: m1_2<SelectionState>,
    private val enabled: Boolean,
    private val featured: Boolean,
    private val flagsA: Int,
    private val flagsB: Int,
    ) : (androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * Only flagsA gets bit 1 set before the call; flagsB is passed without it.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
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
            composer,
            updateChangedFlags(flagsA or 1),
            updateChangedFlags(flagsB),
        )
    }
}
