/*
 * Passes every search Resource to LoadingStatusHelper with the books view's loading status view
 * and the searching message, read from the given context.
 */
package app.publications.ui4

import android.content.Context
import androidx.lifecycle.Observer
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import app.ui.LoadingStatusHelper
import app.account.Resource

class SearchBooksStatusObserver(
    private val booksView: SearchResultsBooksView,
    private val context: Context,
) : Observer<Resource<*>> {
    override fun onChanged(t: Resource<*>) {
        LoadingStatusHelper.applyLoadingState(
            t,
            booksView.loadingStatusView,
            context.resources.getString(R.string.searching)
        )
    }
}
