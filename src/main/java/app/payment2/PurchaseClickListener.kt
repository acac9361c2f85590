/*
 * Click handler that starts an in-app purchase of its product through the fragment's payment view
 * model.
 */
package app.payment2

import android.view.View
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class PurchaseClickListener(
    val fragment: PaymentOptionsFragment,
    val product: IapProduct
) : View.OnClickListener {
    override fun onClick(v: View) {
        val paymentViewModel = fragment.paymentViewModel()
        // requireActivity throws if the fragment has no activity, and nothing here catches it.
        val activity = fragment.requireActivity()
        paymentViewModel.startIapPurchase(activity, product)
    }
}
