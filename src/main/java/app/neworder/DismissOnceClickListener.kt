/*
 * Dialog button handler that dismisses the dialog and dispatches a Dismiss action to the fragment,
 * at most once for each shared holder.
 */
package app.neworder

import android.content.DialogInterface
import app.account.AffiliationHolder
import com.evsanor.pressreader.android.ui.NewOrderFragment
import com.evsanor.pressreader.android.ui.NewOrderAction as OrderEvent

class DismissOnceClickListener(val flag: AffiliationHolder<Boolean>, val fragment: NewOrderFragment) :
  DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    val holder = flag
    val orderFragment = fragment
    val handled: Boolean = holder.value
    // Only the first click dismisses the dialog.
    if (!handled) {
      // The holder is set before dismissing, so any later click that shares this holder does
      // nothing.
      holder.value = true
      di.dismiss()
      orderFragment.dispatch(OrderEvent.Dismiss)
    }
  }
}
