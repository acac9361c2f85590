/*
 * Holds a selection callback and one item. When invoked, it passes that item to the callback.
 */
package app.publications.ui

import app.publications.category.CategoryPublication
import app.publications.model.Publication

class PublicationClickAction(
    val onItemSelected: (Publication) -> Unit,
    item: CategoryPublication
) : () -> Unit {
    /**
     * The CategoryPublication is stored as its Publication supertype, so the callback receives a
     * plain Publication.
     */
    val item: Publication = item

    override fun invoke() {
        onItemSelected.invoke(item)
    }
}
