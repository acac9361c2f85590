/*
 * Decides what a book's download control does for the current NewspaperDownloadViewModel state.
 * Depending on the state, it starts the item's download, clears a pending download state, or opens
 * the book through the view model's OpenBookHelper with the view model's disposables. Opening
 * needs a router fragment found for the activity; when there is none, nothing happens.
 */
package app.books

import android.app.Activity
import android.view.View

import app.catalog.item.NewspaperDownloadViewModel
import books.Book
import navigation.NavigationController

internal class DownloadStateHandler internal constructor(
    val viewModel: BookDetailsViewModel,
    val book: Book
) :
    Function3<Activity, View, NewspaperDownloadViewModel.State, Unit> {
    override fun invoke(
        activity: Activity,
        view: View,
        downloadState: NewspaperDownloadViewModel.State
    ) {
        // item may be null: then ordinal 2 does nothing and ordinal 3 goes straight to opening the
        // book.
        val item = downloadState.item
        // Branches on the status ordinal: 2 starts the download, 3 may clear a pending state instead of opening
        when (downloadState.status.ordinal) {
            2 -> {
                if (item != null) {
                    item.startDownload()
                }
            }
            3 -> {
                if (item != null && item.hasPendingState()) {
                    item.clearDownloadState()
                    return
                }
                // The else branch repeats this opening step for every other ordinal.
                val routerFragment =
                    NavigationController.ActivityResolver.findRouterFragment(activity)
                if (routerFragment != null) {
                    viewModel.openBookHelper.openBookDetails(book, activity, routerFragment, viewModel.disposables)
                    return
                }
                return
            }
            else -> {
                val routerFragment2 =
                    NavigationController.ActivityResolver.findRouterFragment(activity)
                if (routerFragment2 != null) {
                    viewModel.openBookHelper.openBookDetails(book, activity, routerFragment2, viewModel.disposables)
                    return
                }
                return
            }
        }
    }
}
