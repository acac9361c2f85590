/*
 * Reconciles local book items with the remote collection in two passes. First it deletes each
 * local item whose book cid matches no remote entry id. Then it collects, as strings, the ids of
 * remote entries that no local item's cid matches. It returns the unchanged remote list paired
 * with that set.
 */
package app.library.sync

object LocalRemoteMerger : Function2<
        List<mylibrary.book.MyLibraryBookItem>,
        List<bookdata.CollectionEntry>,
        Pair<List<bookdata.CollectionEntry>, Set<String>>> {

    override fun invoke(
            libraryBooks: List<mylibrary.book.MyLibraryBookItem>,
            remoteCollection: List<bookdata.CollectionEntry>
    ): Pair<List<bookdata.CollectionEntry>, Set<String>> {

        libraryBooks.forEach { bookItem ->
            val foundInfo =
                    remoteCollection
                            .any {
                                // An item with no library book has a null cid, so it matches
                                // nothing and is deleted.
                                bookItem.libraryBook?.cid == it.id.toString()
                            }
            if (!foundInfo) {
                bookItem.delete()
            }
        }

        // Example: local cids a and b with remote ids b and c delete a and yield the set {c}.
        val missingBookInfos =
                mutableSetOf<String>()
                        .apply {
                            remoteCollection.forEach { bookInfo ->
                                val missing =
                                        libraryBooks
                                                .none {
                                                    bookInfo.id.toString() == it.getCid()
                                                }
                                if (missing) {
                                    add(bookInfo.id.toString())
                                }
                            }
                        }
        return Pair(remoteCollection, missingBookInfos)
    }
}
