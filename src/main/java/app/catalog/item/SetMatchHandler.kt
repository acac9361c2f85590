/*
 * Turns the owner's selected mode on only if the set holds an item matching the newspaper's cid
 * and issue date, otherwise off. It then emits isSelectedInEditMode.
 */
package app.catalog.item

import app.account.NewspaperItem
import app.library.MyLibraryItem

class SetMatchHandler(
    private val owner: LibraryItemThumbnail, private val newspaper: NewspaperItem
) : Function1<Set<MyLibraryItem>, Unit> {
    override fun invoke(items: Set<MyLibraryItem>) {
        val found = items.firstOrNull { it.cid == newspaper.cid && it.issueDate == newspaper.issueDate }
        owner.isSelectedMode = found != null
        owner.editModeSubject.onNext(owner.isSelectedInEditMode())
    }
}
