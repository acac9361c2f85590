/*
 * Newspaper action controller whose reset reloads the view model's library item and then refreshes
 * its download state, in that order.
 */
package app.issues;

import app.bookopen.NewspaperActionController;
import app.gallery.ReaderActivity;

public final class ReloadTask extends NewspaperActionController {
    public final NewspaperDetailsViewModel viewModel;

    public ReloadTask(ReaderActivity activity, NewspaperDetailsViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    public final void reset() {
        NewspaperDetailsViewModel viewModel = this.viewModel;
        viewModel.loadLibraryItem();
        viewModel.updateDownloadState();
    }
}
