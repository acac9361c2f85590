package app.library2

import app.library.MyLibraryItem

/** Orders library items by their index, highest first (the newest additions lead the list). */
class DescendingIndexComparator : Comparator<MyLibraryItem> {
    override fun compare(item1: MyLibraryItem, item2: MyLibraryItem): Int = item2.index.compareTo(item1.index)
}
