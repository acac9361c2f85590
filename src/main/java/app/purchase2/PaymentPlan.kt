package app.purchase2

import com.evsanor.pressreader.android.iap.IapProduct

/** A plan the payment screen offers: a store product the user may buy. */
class PaymentPlan(val product: IapProduct) {
    /** A plan can be bought once the store has answered with its details. */
    fun isAvailable(): Boolean = product.productDetails != null
}
