/*
 * Turns a compound button's checked-state change into a NewOrderAction.AccessChanged dispatch on
 * the fragment, and drops changes made while isOrderInProgress is true.
 */
package app.neworder

import android.widget.CompoundButton
import com.evsanor.pressreader.android.ui.NewOrderAction
import com.evsanor.pressreader.android.ui.NewOrderFragment

class AccessOnCheckedListener(private val presenter: NewOrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!presenter.isOrderInProgress) {
            presenter.dispatch(NewOrderAction.AccessChanged(isChecked))
        }
    }
}
