/*
 * Reacts to the favorite toggle on the order screen: unless the fragment is already loading, it
 * marks the view model as loading, records the new favorite state, emits it to favoriteSignal and
 * sends a subscription request whose callback gets the view model and the checked state.
 */
package app.layout4

import android.widget.CompoundButton
import app.issues.NewspaperDetailsViewModel
import app.issues.SubscriptionCallback
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import subscription.SubscriptionManager

class OrderCheckedChangeListener(
    val fragment: OemOrderFragment,
    val viewModel: NewspaperDetailsViewModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        button: CompoundButton?,
        isChecked: Boolean
    ) {
        // Toggles made while loading are ignored.
        if (fragment.isLoading) return
        viewModel.setLoading(true)
        viewModel.result.isFavorite = isChecked
        viewModel.favoriteSignal.onNext(viewModel.result.isFavorite)
        val cid = viewModel.result.newspaperCode
        val delivery = viewModel.result.isDelivery
        val favorite = viewModel.result.isFavorite
        val deliveryEnabled = viewModel.result.isDelivery
        SubscriptionManager.addSubscription(
            viewModel.result.service,
            cid,
            SubscriptionCallback(viewModel, isChecked),
            delivery,
            favorite,
            deliveryEnabled
        )
    }
}
