/*
 * Click handler that, only while the subscription is active, navigates back from the fragment's
 * activity and then closes the fragment's dialog router if it has one.
 */
package app.payment2

import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import navigation.NavigationController

class DialogCloseClickListener(
    val fragment: PaymentOptionsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppContext.get().settings().subscription.isActive) {
            val navigation = AppContext.get().navigation()
            val activity = fragment.activity
            val host = NavigationController.ActivityResolver.resolve(activity)
            navigation.goBack(host, null)
            val dialogRouter = fragment.dialogRouter
            // A null router means there is no dialog to close; the back navigation has already
            // run.
            if (dialogRouter != null) {
                dialogRouter.close()
            }
        }
    }
}
