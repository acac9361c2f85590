/*
 * Click handler that opens the service screen for the service of the dialog host resolved from the
 * fragment's activity.
 */
package app.payment2

import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import navigation.NavigationController

class ShowAccountClickListener(
    val fragment: PaymentOptionsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val navigation = AppContext.get().navigation()
        val activity = fragment.activity
        val dialogHost = NavigationController.ActivityResolver.resolveDialogHost(activity)
        navigation.openServiceScreen(
            dialogHost?.service,
            null,
            2004
        )
    }
}
