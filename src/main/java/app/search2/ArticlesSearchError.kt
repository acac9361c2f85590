/*
 * Turns a failed article search into an error resource that carries the server-contact message
 * from string resources.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchError(
    val viewModel: PublicationsSearchViewModel,
    val callback: Resource.LoadingResource<ArticlesSearchResult>
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        val liveData: MutableLiveData<Resource<ArticlesSearchResult>> =
            viewModel.articlesResultLiveData
        // The value is replaced only while it is still the loading resource this search set, so a
        // newer search's state is left alone.
        if (liveData.value == callback) {
            liveData.setValue(
                Resource.ErrorResource(
                    AppContext.instance().context.getString(R.string.error_contacting_server), true
                )
            )
        }
    }
}
