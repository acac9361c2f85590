/*
 * Posts a failed article search to articlesLiveData as an error resource with the throwable's
 * message, or empty text when that is null.
 */
package app.search2

import app.account.Resource

class ErrorMessageLambda(
    private val viewModel: PublicationsSearchViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) =
        viewModel.run {
            articlesLiveData.value = Resource.ErrorResource(error.message ?: "", false)
        }

}
