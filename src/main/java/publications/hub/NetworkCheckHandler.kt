/*
 * Reacts to a network-availability Boolean: when online it starts loading newspapers, and when
 * offline it puts the network-error string into the query LiveData.
 */
package publications.hub

import search.SearchViewModel

import app.di3.AppContext
import com.evsanor.bp.android.R

internal class NetworkCheckHandler(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(networkAvailable: Any?) {
        val available = networkAvailable as Boolean
        if (available) {
            viewModel.loadNewspapers()
            return
        }
        viewModel.queryLiveData.setValue(AppContext.instance.context.getString(R.string.error_network_error))
    }
}
