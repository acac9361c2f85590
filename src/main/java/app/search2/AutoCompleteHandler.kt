/*
 * Reacts to typed text by starting a suggestion request whose result arrives on the main thread.
 * Null or empty text instead cancels pending requests and shows an empty suggestions resource.
 */
package app.search2

import app.account.Resource
import app.articles.SuggestionsLoader

internal class AutoCompleteHandler(
    private val viewModel2: app.search2.PublicationsSearchViewModel
) : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (p1.isNullOrEmpty()) {
            // Clearing first cancels any suggestion request still running, so its result cannot
            // overwrite the empty state.
            viewModel2.suggestDisposables.clear()
            viewModel2.suggestionsLiveData.value = Resource.Empty(false)
        } else {
            // Each new text cancels the previous request, so only the latest suggestions reach the
            // handlers.
            viewModel2.suggestDisposables.clear()
            val suggestSingle = SuggestionsLoader
                .load(8, p1)
                .n()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                ArticleAdapterBase(viewModel2),
                SearchDismissListener(viewModel2)
            )
            suggestSingle.subscribe(observer)
            // Tracked here so the next change of text, through clear(), disposes this request.
            viewModel2.suggestDisposables.add(observer)
        }
    }

}
