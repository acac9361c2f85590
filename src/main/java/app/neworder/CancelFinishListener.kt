/*
 * When the dialog is cancelled, clears the fragment's progressDialog reference and then finishes
 * the fragment with result code 0 and no data.
 */
package app.neworder

import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.NewOrderFragment

class CancelFinishListener(val fragment: NewOrderFragment) :
  DialogInterface.OnCancelListener {
  override fun onCancel(di: DialogInterface) {
    val orderFragment = fragment
    orderFragment.progressDialog = null
    orderFragment.finishWithResult(0, null)
  }
}
