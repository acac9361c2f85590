/*
 * Dialog button handler that, on the first click only, dismisses the dialog and finishes the
 * fragment with result code 0 and no data.
 */
package app.neworder

import android.content.DialogInterface
import app.account.AffiliationHolder
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.ui.NewOrderFragment

class FlagFinishClickListener(val flag: AffiliationHolder<Boolean>, val fragment: NewOrderFragment) :
  DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    val holder = flag
    val baseFragment: BaseFragment = fragment
    val handled: Boolean = holder.value
    // Only the first click dismisses the dialog.
    if (!handled) {
      // The flag is set first, so any later click that shares this holder skips the finish.
      holder.value = true
      di.dismiss()
      baseFragment.finishWithResult(0, null)
    }
  }
}
