/*
 * Click handler that starts an in-app purchase of its product, as PurchaseClickListener does, but
 * logs any exception instead of letting it escape the click.
 */
package app.payment2

import android.view.View
import logging.Logger
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class SafePurchaseClickListener(
    val fragment: PaymentOptionsFragment,
    val product: IapProduct
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            val paymentViewModel = fragment.paymentViewModel()
            val activity = fragment.requireActivity()
            paymentViewModel.startIapPurchase(activity, product)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }
}
