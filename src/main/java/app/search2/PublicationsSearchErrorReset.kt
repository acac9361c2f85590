/*
 * Turns the still-current publications search into an error resource built from its loading value.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsSearchErrorReset(
    val viewModel: PublicationsSearchViewModel2,
    val callback: Resource.LoadingResource<PublicationsSearchResult>?
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        val resultsLiveData: MutableLiveData<Resource<PublicationsSearchResult>> =
            viewModel.resultsLiveData
        // With a null callback, this matches only a null value, which the else branch writes back
        // unchanged. With a non-null callback, current is that loading resource.
        if (resultsLiveData.value == callback) {
            val current = resultsLiveData.value
            resultsLiveData.setValue(
                if (current != null) Resource.error(
                    current,
                    "", true
                ) else null
            )
        }
    }
}
