/*
 * Chooses the trailing content of a publication section in a lazy list. An empty publication list
 * shows a full placeholder list. Otherwise, a loading state shows one placeholder cell, and a
 * state with more items shows an arrow that requests the category. If none of these applies,
 * nothing is drawn. The checks run in order, so an empty list wins over loading.
 */
package app.publications.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.publications.category.PublicationCategoryFilter
import app.publications.model.Publication
import app.publications.section.PublicationSection
import app.publications.state.PublicationsUiState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

@Composable
fun LazyItemScope.PublicationListItemContent(
    publicationsState: MutableState<List<Publication>>,
    section: PublicationSection,
    isFeatured: Boolean,
    uiState: MutableState<PublicationsUiState>,
    onCategoryChanged: (PublicationCategoryType, Int) -> Unit,
    categoryFilter: PublicationCategoryFilter
) {
    if (publicationsState.value.isEmpty()) {
        PlaceholderList(section.placeholder, null, isFeatured)
    } else if (uiState.value.isLoading) {
        PlaceholderCell(isFeatured = isFeatured)
    } else if (uiState.value.hasMore) {
        // The remember call is keyed on all three inputs, so the action object stays the same
        // across recompositions. Because it holds the state rather than a copy, it reports the
        // item count at the moment of the click.
        val onMoreClicked = remember(onCategoryChanged, categoryFilter, publicationsState) {
            CategorySelectedAction(
                onCategoryChanged,
                categoryFilter,
                publicationsState
            )
        }
        CategoryArrow(null, onMoreClicked)
    }
}
