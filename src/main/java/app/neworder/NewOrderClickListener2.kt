/*
 * Any click calls submitOrderIfReady on the fragment, and the clicked view is ignored.
 */
package app.neworder

import android.view.View
import com.evsanor.pressreader.android.ui.NewOrderFragment

class NewOrderClickListener2(private val presenter: NewOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.submitOrderIfReady()
    }
}
