/*
 * A click dispatches TagSelected with the OK button's tag. If the button is null or the tag is not
 * a String, it sends an empty string.
 */
package app.neworder

import android.view.View
import com.evsanor.pressreader.android.ui.NewOrderAction
import com.evsanor.pressreader.android.ui.NewOrderFragment

class TagClickListener(private val presenter: NewOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tag = presenter.okButton?.tag as? String
        presenter.dispatch(NewOrderAction.TagSelected(tag ?: ""))
    }
}
