/*
 * Activation callback that hides the loading indicator however activation ends.
 */
package publications.hub

import app.account.OrderHelper.OrderState
import subscription.SubscriptionManager.ActivationCallback

class LoadCallback(
    private val viewModel: PublicationViewModel,
    private val supported: Boolean,
    private val standalone: Boolean,
    private val state: OrderState,
) : ActivationCallback {
    override fun onSuccess(subtitle: String?) {
        viewModel.isLoadingVisible.value = false
        // hasIssueDate is the inverse of supported and is set before updateSubscribeButton reads
        // the state.
        state.hasIssueDate = !supported
        viewModel.updateSubscribeButton()
        viewModel.subtitle.value = subtitle ?: ""
    }

    override fun onFailure() {
        viewModel.isLoadingVisible.value = false
        // Failures change state only when supported. Standalone turns loading back on, and any
        // other case flags an error.
        if (supported) {
            if (standalone) {
                viewModel.isLoading.value = true
            } else {
                viewModel.hasError.value = true
            }
        }
    }
}
