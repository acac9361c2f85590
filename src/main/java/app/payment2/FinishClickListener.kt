/*
 * Click handler that navigates back from the fragment's activity host and then calls finish on the
 * fragment.
 */
package app.payment2

import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import navigation.NavigationController

class FinishClickListener(
    val fragment: PaymentOptionsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val navigation = AppContext.get().navigation()
        val activity = fragment.activity
        val host = NavigationController.ActivityResolver.resolve(activity)
        // The host is resolved from the activity and navigation runs before finish is called.
        navigation.goBack(host, null)
        fragment.finish()
    }
}
