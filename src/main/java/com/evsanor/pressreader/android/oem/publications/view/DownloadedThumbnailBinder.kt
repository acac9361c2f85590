/*
 * Builds the thumbnail for one downloaded library entry whenever it is invoked with the library
 * model and the current item list. It takes the item at a fixed index and joins it with the
 * adapter's subscription and the model's base URL, item size and shared selection and loading
 * subjects.
 */
package com.evsanor.pressreader.android.oem.publications.view

import app.account.NewspaperItem
import app.catalog.item.LibraryItemThumbnail
import app.issues.MyLibraryViewModel

class DownloadedThumbnailBinder(
    private val holder: DownloadedView.Adapter.Holder,
    private val index: Int,
    private val host: DownloadedView.Adapter
) : Function2<MyLibraryViewModel, List<NewspaperItem>, Unit> {
    override fun invoke(theModel: MyLibraryViewModel, theItems: List<NewspaperItem>) {
        // The index is fixed when the binder is built, so the list must still hold more than index
        // entries or the lookup throws.
        holder.thumbnailView.bind(
            LibraryItemThumbnail(
                theItems[index],
                host.subscription,
                theModel.baseUrl,
                theModel.itemWidth,
                theModel.itemHeight,
                theModel.selectedItemsSubject,
                theModel.loadingSubject
            )
        )
    }
}
