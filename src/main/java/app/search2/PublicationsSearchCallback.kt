/*
 * Publishes a publications search result if the search is still current. It flags whether the
 * result holds more entries than the allowed newspapers.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsSearchCallback(
    val viewModel: PublicationsSearchViewModel2,
    val callback: Resource.LoadingResource<PublicationsSearchResult>,
    val allowedNewspapers: kotlin.collections.List<Publication2>
) : Function1<PublicationsSearchResult, Unit> {
    override operator fun invoke(result: PublicationsSearchResult) {
        val liveData: MutableLiveData<Resource<PublicationsSearchResult>> =
            viewModel.resultsLiveData
        if (liveData.value == callback) {
            liveData.setValue(
                Resource.SuccessResource(
                    result,
                    ((result.newspapers.data as kotlin.collections.List<*>?)?.size ?: 0) > allowedNewspapers.size
                )
            )
        }
    }
}
