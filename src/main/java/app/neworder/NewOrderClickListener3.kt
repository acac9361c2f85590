/*
 * Any click dispatches NewOrderAction.Reload to the fragment, whichever view was clicked, and
 * there is no order-in-progress check.
 */
package app.neworder

import com.evsanor.pressreader.android.ui.NewOrderAction
import com.evsanor.pressreader.android.ui.NewOrderFragment
import android.view.View

class NewOrderClickListener3(private val presenter: NewOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.dispatch(NewOrderAction.Reload)
    }
}
