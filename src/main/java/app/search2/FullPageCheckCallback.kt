/*
 * Publishes a publications search result if the search is still current, and flags whether a
 * further page may exist.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class FullPageCheckCallback(
    val viewModel: PublicationsSearchViewModel2,
    val callback: Resource.LoadingResource<PublicationsSearchResult>?
) : Function1<PublicationsSearchResult, Unit> {
    override operator fun invoke(result: PublicationsSearchResult) {
        val resultsLiveData: MutableLiveData<Resource<PublicationsSearchResult>> =
            viewModel.resultsLiveData
        // callback may be null, and in that case the result is published only while the live data
        // holds null.
        if (resultsLiveData.value == callback) {
            // A full page of 18 newspapers means more may follow
            resultsLiveData.setValue(
                Resource.SuccessResource(
                    result,
                    (result.newspapers.data as kotlin.collections.List<*>?)?.size == 18
                )
            )
        }
    }
}
