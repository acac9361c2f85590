/*
 * Handles an activation result: both outcomes clear loading, and success stores the opposite of
 * isFavorite as hasIssueDate, publishes it on the favorite signal and publishes the issue date as
 * title, or an empty string when it is null.
 */
package app.issues

import subscription.SubscriptionManager

class SubscriptionCallback(
    private val viewModel: NewspaperDetailsViewModel,
    private val isFavorite: Boolean
) : SubscriptionManager.ActivationCallback {
    override fun onSuccess(issueDate: String?) {
        viewModel.setLoading(false)
        viewModel.result.hasIssueDate = !isFavorite
        viewModel.favoriteSignal.onNext(viewModel.result.hasIssueDate)
        viewModel.titleSubject.onNext(issueDate ?: "")
    }

    override fun onFailure() {
        viewModel.setLoading(false)
    }
}
