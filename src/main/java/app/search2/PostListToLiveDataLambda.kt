/*
 * Publishes a successful article result list to articlesLiveData; it sets value directly, so it
 * must run on the main thread.
 */
package app.search2

import app.account.Resource
import app.catalog3.SearchRequests.NamedValue

class PostListToLiveDataLambda(
    private val viewModel: PublicationsSearchViewModel
) : Function1<List<NamedValue>, Unit> {

    override fun invoke(list: List<NamedValue>) =
        viewModel.run {
            articlesLiveData.value = Resource.SuccessResource(list, false)
        }

}
