/*
 * A Callable that on each call copies the repository catalog's items into a new ArrayList, keeping
 * only book items, so each caller gets a fresh list.
 */
package app.library.sync

import java.util.ArrayList
import java.util.concurrent.Callable
import mylibrary.book.MyLibraryBookItem

class BookItemsCallable(val owner: MyLibraryRepository)
    : Callable<ArrayList<MyLibraryBookItem>> {

    override fun call(): ArrayList<MyLibraryBookItem> =
        owner.myLibraryCatalog
                .items
                .let {
                    it.filterTo(ArrayList()) { it is MyLibraryBookItem } as ArrayList<MyLibraryBookItem>
                }

}
