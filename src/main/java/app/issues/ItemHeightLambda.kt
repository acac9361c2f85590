/*
 * Fills in each library item's missing size from its saved page layout. The first item with a
 * known size sets a shared item size on the view model, capped to part of the requested height,
 * and that height is saved to preferences. All items are then appended to pendingItems, and the
 * list is returned in the same order.
 */
package app.issues

import app.di3.AppContext
import app.layout2.Page
import app.library.MyLibraryItem
import display.DensityUtils

class ItemHeightLambda(private val layoutState: MyLibraryViewModel) :
    Function1<MutableList<MyLibraryItem>, MutableList<MyLibraryItem>> {
    override fun invoke(
        list: MutableList<MyLibraryItem>
    ): MutableList<MyLibraryItem> {
        for (libraryItem in list) {
            // Here downloadPriority and rank hold the item's width and height, and 0 in either
            // means unknown; a null layout rect leaves them as they are.
            if (libraryItem.downloadPriority == 0 || libraryItem.rank == 0) {
                val rect = Page.loadLayoutRect(libraryItem)
                if (rect != null) {
                    libraryItem.downloadPriority = rect.width
                    libraryItem.rank = rect.height
                }
            }
            if (libraryItem.downloadPriority != 0 && libraryItem.rank != 0) {
                // The item size is derived once, from the first item with known dimensions,
                // and capped to a share of the available height.
                if (!(layoutState.itemWidth != 0 && layoutState.itemHeight != 0)) {
                    val layoutWidth = layoutState.requestedWidth
                    val layoutHeight = layoutState.requestedHeight
                    // Keeps the item's aspect ratio at the current itemWidth, so a 600x800 item
                    // with itemWidth 300 gets height 400; an itemWidth of 0 gives 0, so the next
                    // sized item repeats this step.
                    layoutState.itemHeight = (libraryItem.rank.toFloat() / libraryItem.downloadPriority * layoutState.itemWidth).toInt()
                    // Tablets held in portrait get 33% of the requested height and all others 50%,
                    // so a phone with height 1200 allows 600.
                    val sizeface = (if (DensityUtils.isTablet() && layoutHeight > layoutWidth) 33 else 50) / 100.0
                    val availableHeight = layoutHeight * sizeface
                    val itemHeight = layoutState.itemHeight
                    // Width shrinks by the same ratio as height, so a height of 400 against an
                    // allowance of 300 turns width 300 into 225.
                    if (itemHeight > availableHeight) {
                        layoutState
                            .itemWidth = (availableHeight / itemHeight * layoutState.itemWidth).toInt()
                        layoutState.itemHeight = availableHeight.toInt()
                    }
                    AppContext.getInstance().getSettings().mainPrefs.edit()
                        .putInt("publications_last_calculated_height", layoutState.itemHeight)
                        .apply()
                }
            }
        }
        layoutState.pendingItems.addAll(list)
        return list
    }
}
