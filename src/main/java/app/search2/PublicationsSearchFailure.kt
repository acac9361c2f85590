/*
 * Handles errors the same way as PublicationsSearchErrorReset, but its callback cannot be null.
 * While the live data still holds this search's loading resource, that resource is replaced by an
 * error built from it; otherwise nothing changes.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsSearchFailure(
    val viewModel: PublicationsSearchViewModel2,
    val callback: Resource.LoadingResource<PublicationsSearchResult>
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        val resultsLiveData: MutableLiveData<Resource<PublicationsSearchResult>> =
            viewModel.resultsLiveData
        if (resultsLiveData.value == callback) {
            val current = resultsLiveData.value
            resultsLiveData.setValue(if (current != null) Resource.error(current, "", true) else null)
        }
    }
}
