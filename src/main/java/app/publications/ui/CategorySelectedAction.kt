/*
 * Holds a category-change callback and calls it with the filter's category type and the number of
 * publications in the shared state, read when the action runs rather than when it is built. For
 * example, if the list holds 12 items at click time, the callback receives the filter's type and
 * 12.
 */
package app.publications.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.publications.category.PublicationCategoryFilter
import app.publications.model.Publication
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

class CategorySelectedAction(
    val onCategoryChanged: (PublicationCategoryType, Int) -> Unit,
    val category: PublicationCategoryFilter,
    publicationsState: MutableState<List<Publication>>
) : () -> Unit {
    /**
     * Keeps the mutable list behind a read-only State, so this action only reads it.
     */
    val publicationsState: State<List<Publication>> = publicationsState

    override fun invoke() {
        onCategoryChanged.invoke(category.categoryType, publicationsState.value.size)
    }
}
