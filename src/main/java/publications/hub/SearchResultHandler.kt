/*
 * Derives one overall search status from the publications and newspapers resources. Only
 * newspapers decide the error and success cases. A publications error on its own still ends as
 * success.
 */
package publications.hub

import search.SearchViewModel

import com.evsanor.bp.android.R
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class SearchResultHandler(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val publications = viewModel.publicationsResource.value
        val newspapers = viewModel.newspapersResource.value
        val result = viewModel.status
        // The status stays loading only while neither resource has anything to show: each one is
        // null, empty, or loading without data.
        if ((publications == null || publications is Resource.Empty || (publications is Resource.LoadingResource && publications.data == null))
            && (newspapers == null || newspapers is Resource.Empty || (newspapers is Resource.LoadingResource && newspapers.data == null))
        ) {
            result.k(Resource.LoadingResource())
        } else if (newspapers is Resource.ErrorResource) {
            // A blank server message falls back to the generic server error text.
            val str = newspapers.message.ifBlank {
                viewModel.resources.getString(R.string.error_contacting_server)
            }
            result.k(Resource.ErrorResource(str, false))
        } else if (newspapers is Resource.SuccessResource) {
            // A success with no newspaper entries is reported as an error, with the query filled
            // into the message.
            val publicationsSearchResult = newspapers.data as PublicationsSearchResult?
            if (publicationsSearchResult == null ||
                publicationsSearchResult.newspapers == null ||
                publicationsSearchResult.newspapers?.data.isNullOrEmpty()
            ) {
                val message = viewModel.resources.getString(R.string.error_searching)
                val value = String.format(message, viewModel.searchParams.query)
                result.k(Resource.ErrorResource(value, false))
            } else {
                result.k(Resource.SuccessResource(true, false))
            }
        } else {
            result.k(Resource.SuccessResource(true, false))
        }
    }
}
