package app.publications.list

import app.account.OrderHelper
import publications.hub.PublicationViewModel
import subscription.SubscriptionManager

/**
 * Hears how the auto-download switch's request went. Loading ends either way; on failure the
 * order goes back to the state it had before the switch was flipped, and the switch is redrawn.
 */
class AutoDownloadResultCallback(
    private val viewModel: PublicationViewModel,
    private val isChecked: Boolean,
    private val hasItems: Boolean,
    private val order: OrderHelper.OrderState,
) : SubscriptionManager.Listener {
    override fun onSuccess() {
        viewModel.isLoading.value = false
    }

    override fun onFailure(message: String?) {
        viewModel.isLoading.value = false
        order.isEnabled = !isChecked
        viewModel.refreshAutoDownload()
    }
}
