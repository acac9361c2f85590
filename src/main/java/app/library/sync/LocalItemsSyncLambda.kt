/*
 * Adds library items for fetched books that the local catalog lacks. Under the repository lock,
 * each book whose cid matches no catalog item becomes a new MyLibraryBookItem. The item is marked
 * favorite when a valid remote entry shares its id, inserted into the database, then added to the
 * catalog. Books already present are left untouched, and the result is Unit.
 */
package app.library.sync

import app.mylibrary.MyLibraryItemDbAdapter
import books.Book
import bookdata.CollectionEntry
import mylibrary.book.MyLibraryBookItem

class LocalItemsSyncLambda(
        val owner: MyLibraryRepository,
        val books: List<CollectionEntry>)
    : Function1<Any, Any> {

    override fun invoke(fetchedBooks: Any) =
        (fetchedBooks as List<Book>)
                .also {
                    // The lookup and the add happen under one lock, so passes that share this lock
                    // cannot both find a cid missing and add it twice.
                    synchronized(owner.lock) {
                        it.forEach {
                            val foundItems =
                                    owner.myLibraryCatalog
                                            .findItemsByCid(it.cid)
                            if (foundItems.isEmpty()) {
                                val containingEntries =
                                        books
                                                .filter { it.isValid }
                                // The new book is a favorite when a valid remote entry's id equals
                                // its cid.
                                val favorite = containingEntries.any { itt ->
                                    itt.id == it.cid
                                }

                                run {
                                    MyLibraryBookItem(it, null)
                                            .apply libraryBook@{
                                                this@libraryBook.favorite = favorite
                                                // lastModified takes the value returned by the
                                                // database insert, and it is set before the item
                                                // joins the catalog.
                                                lastModified =
                                                        MyLibraryItemDbAdapter
                                                                .insert(this@libraryBook)
                                            }
                                }
                                        .run { owner.myLibraryCatalog.add(this, true) }
                            }
                        }
                    }
                }
                .let { Unit }
}
