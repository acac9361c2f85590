/*
 * No-argument action that reloads the fragment's content by calling updateContent with 0 and null.
 */
package app.payment2

import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class RefreshAction(
    val fragment: PaymentOptionsFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.updateContent(0, null)
    }
}
