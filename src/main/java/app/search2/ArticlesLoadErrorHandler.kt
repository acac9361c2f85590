/*
 * Error callback for an article search: it replaces the pending loading state with an error
 * resource that carries the server-contact message.
 */
package app.search2

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.account.Resource
import app.di3.AppContext

internal class ArticlesLoadErrorHandler(
    private val viewModel2: PublicationsSearchViewModel,
    private val loadingResource: Resource.LoadingResource<ArticlesSearchResult>?
) : Function1<Throwable, Unit> {

    override fun invoke(loadError: Throwable) {
        // A newer search replaces the stored loading resource, so a late error from an older
        // request is dropped.
        if (viewModel2.articlesResultLiveData.value == loadingResource) {
            viewModel2.articlesResultLiveData.value = Resource.ErrorResource(
                AppContext.getInstance().context.getString(R.string.error_contacting_server), true)
        }
    }
}
