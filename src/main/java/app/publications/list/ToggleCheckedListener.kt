/*
 * Handles user toggles of the auto-download switch, ignoring changes flagged in the shared
 * BooleanRef. For any other change, the view model is marked loading. When an auto-download order
 * exists, its enabled flag is set, auto-download is refreshed, and the change is sent to
 * SubscriptionManager with an AutoDownloadResultCallback.
 */
package app.publications.list

import android.widget.CompoundButton

import subscription.SubscriptionManager

import kotlin.jvm.internal.Ref

import publications.hub.PublicationViewModel

class ToggleCheckedListener(
        val isProgrammaticChange: Ref.BooleanRef,
        val viewModel: PublicationViewModel)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isProgrammaticChange.element) {
            val items = viewModel.autoDownloadItems.value
            val hasItems = !(items == null || items.isEmpty())
            viewModel.isLoading.value = true
            val order = viewModel.autoDownloadOrder
            if (order != null) {
                order.isEnabled = isChecked
                viewModel.refreshAutoDownload()
                val id = order.id
                // Existing items are removed only when switching off: unchecking with 3 items
                // gives true, and checking gives false.
                val removeExisting = !isChecked && hasItems
                val enabled = order.isEnabled
                SubscriptionManager.addSubscription(
                    order.service,
                    id,
                    AutoDownloadResultCallback(viewModel, isChecked, hasItems, order),
                    removeExisting,
                    enabled,
                    false
                )
            }
        }
    }
}
