/*
 * Folds four sources (library, merged, search and scoped) into one merged loading state, which it
 * posts on each emission while ignoring the emitted value. Each branch chooses Loading, an Error
 * or Success. Error branches differ in message and in the Boolean passed with it: the two branches
 * for missing or stale article results pass true, and the others pass false.
 */
package publications.hub

import search.SearchViewModel

import com.evsanor.bp.android.R
import app.account.Resource
import app.account.dataOrNull as dataOf
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/**
 * Branches are tested in order and the first match wins. The search source is consulted only when
 * featureEnabled is set, and the scoped source only when articleSearchActive is set. Otherwise their
 * clauses pass.
 */
internal class SearchStateCombiner(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val library = viewModel.libraryResults.value
        val merged = viewModel.mergedSource.value
        val search = viewModel.searchResults.value
        val scoped = viewModel.booksSearchResults.value
        val libraryEmpty = SearchViewModel.isEmptyState(library)
        val state = viewModel.mergedLoading
        val features = viewModel.featureEnabled
        val hasScope = viewModel.articleSearchActive
        val manager = viewModel.resourcesManager
        when {
            // The state is Loading only while every consulted source counts as empty under
            // isEmptyState; one non-empty source is enough to move past this branch.
            libraryEmpty
                && SearchViewModel.isEmptyState(merged)
                && (!features || SearchViewModel.isEmptyState(search))
                && (!hasScope || SearchViewModel.isEmptyState(scoped)) -> {
                state.postValue(Resource.LoadingResource())
            }
            // All consulted sources failed and the merged newspapers list is missing or empty; the
            // `!= false` test makes a null result count as empty. The library's own message is
            // relayed.
            library is Resource.ErrorResource<*>
                && (!features || search is Resource.ErrorResource<*>)
                && (!hasScope || scoped is Resource.ErrorResource<*>)
                && (merged?.dataOf() as PublicationsSearchResult?)?.newspapers?.data?.isEmpty() != false -> {
                state.postValue(Resource.ErrorResource(library.message, false))
            }
            // Article results are absent or belong to another query
            (library == null || library is Resource.Empty<*>
                || (library is Resource.SuccessResource<*>
                    && (library.data as ArticlesSearchResult?)?.query != viewModel.searchRepository.queryText))
                && (!features || search is Resource.ErrorResource<*>)
                && (!hasScope || scoped is Resource.ErrorResource<*>)
                && merged is Resource.ErrorResource<*> -> {
                // Article results are missing or stale, and every other consulted source errored,
                // merged included, so the generic server-contact error is posted with true.
                state.postValue(Resource.ErrorResource(manager.getString(R.string.error_contacting_server), true))
            }
            (library == null || library is Resource.Empty<*>
                || (library is Resource.SuccessResource<*>
                    && (library.data as ArticlesSearchResult?)?.query != viewModel.searchRepository.queryText))
                && (!features || (search is Resource.SuccessResource<*> && (search.data as List<*>?)?.isEmpty() == true))
                && (!hasScope || (scoped is Resource.SuccessResource<*> && (scoped.data as List<*>?)?.isEmpty() == true))
                && merged is Resource.SuccessResource<*>
                && (merged.data as PublicationsSearchResult?)?.newspapers?.data?.isEmpty() != false -> {
                // The same stale-or-missing article test, but here the other sources succeeded
                // with empty lists and merged has no newspapers. For example, if the library holds
                // results for "old" while the query is "new", the mismatch counts as absent and
                // this search error is posted with true.
                state.postValue(Resource.ErrorResource(manager.getString(R.string.error_searching).format(viewModel.searchRepository.queryText), true))
            }
            library is Resource.SuccessResource<*>
                && (library.data as ArticlesSearchResult?)?.items?.isEmpty() == true
                && (!features || (search is Resource.SuccessResource<*> && (search.data as List<*>?)?.isEmpty() == true))
                && (!hasScope || (scoped is Resource.SuccessResource<*> && (scoped.data as List<*>?)?.isEmpty() == true))
                && merged is Resource.SuccessResource<*>
                && (merged.data as PublicationsSearchResult?)?.newspapers?.data?.isEmpty() != false -> {
                // Here the library really succeeded with an empty item list, so the same search
                // error is posted, but with false. Null library data gives null items, which fails
                // `== true` and skips this branch.
                state.postValue(Resource.ErrorResource(manager.getString(R.string.error_searching).format(viewModel.searchRepository.queryText), false))
            }
            (library?.dataOf() as ArticlesSearchResult?)?.items?.isEmpty() == true
                && (!features || (search?.dataOf() as List<*>?)?.isEmpty() == true)
                && (!hasScope || (scoped?.dataOf() as List<*>?)?.isEmpty() == true)
                && (merged?.dataOf() as PublicationsSearchResult?)?.newspapers?.data?.isEmpty() != false
                && (library is Resource.ErrorResource<*> || (features && search is Resource.ErrorResource<*>) || merged is Resource.ErrorResource<*>) -> {
                // dataOf lets data carried inside error resources count. When all lists are empty,
                // there are no newspapers, and the library, enabled search or merged source
                // errored, the network error is posted; the scoped source takes no part in that
                // error test.
                state.postValue(Resource.ErrorResource(manager.getString(R.string.error_network_error), false))
            }
            else -> {
                // Any remaining combination, typically one with non-empty results, is reported as
                // Success.
                state.postValue(Resource.SuccessResource(true, false))
            }
        }
    }
}
