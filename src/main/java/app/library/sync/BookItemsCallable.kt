package app.library.sync

import java.util.ArrayList
import java.util.concurrent.Callable
import mylibrary.book.MyLibraryBook

class BookItemsCallable(val owner: MyLibraryRepository)
    : Callable<ArrayList<MyLibraryBook>> {

    override fun call(): ArrayList<MyLibraryBook> =
        owner.myLibraryCatalog
                .items
                .let {
                    // Keeps only book items, so other item types are dropped; an empty catalog
                    // yields an empty list.
                    it.filterTo(ArrayList()) { it is MyLibraryBook } as ArrayList<MyLibraryBook>
                }

}
