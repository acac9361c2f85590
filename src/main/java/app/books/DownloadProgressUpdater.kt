package app.books

import app.catalog.item.NewspaperDownloadViewModel

/** Hands each download state of the shown book to the details screen. */
internal class DownloadProgressUpdater(private val viewModel: BookDetailsViewModel) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        viewModel.downloadProgressLiveData.setValue(state as NewspaperDownloadViewModel.State)
    }
}
