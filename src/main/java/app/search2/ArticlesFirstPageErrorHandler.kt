/*
 * Works with ArticlesFirstPageHandler: each compares the live data's value with the loading
 * resource its own request set, so only the request whose state is still current may replace it.
 */
package app.search2

import app.account.Resource
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.functions.Consumer

/**
 * Shows a server error when the first page of an article search fails.
 */
internal class ArticlesFirstPageErrorHandler(
    private val viewModel2: PublicationsSearchViewModel,
    private val loadingResource: Resource<ArticlesSearchResult>?
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        timber.log.Timber.d(error)
        // A different value means a newer search or its result has replaced this request's state,
        // so the failure is only logged.
        if (viewModel2.articlesResultLiveData.value == loadingResource) {
            viewModel2.articlesResultLiveData.value = Resource.ErrorResource(
                AppContext.getInstance().context.getString(R.string.error_contacting_server), true)
        }
    }
}
