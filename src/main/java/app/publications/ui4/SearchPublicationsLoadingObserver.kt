/*
 * Shows each resource update on the loading status view of the search view, with the searching
 * string as its message.
 */
package app.publications.ui4

import android.content.Context
import androidx.lifecycle.Observer
import app.account.Resource
import app.ui.applyLoadingState
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchPublicationsLoadingObserver(
    private val searchView: SearchResultsPublicationsView,
    private val context: Context
) : Observer<Resource<*>> {

    override fun onChanged(result: Resource<*>) {
        // The star projection lets this single observer watch resources with any payload type.
        result.applyLoadingState(
            searchView.loadingStatusView,
            context.resources.getString(R.string.searching)
        )
    }
}
