/*
 * Click handler whose type picks the action: 0 refreshes a MyLibraryViewModel with false, and any
 * other value makes an IxnoTorFragment reload its subscriptions. A target of the wrong class makes
 * the cast throw.
 */
package jalderex

import android.view.View
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment
import app.issues.MyLibraryViewModel

class DeliveryClickListener(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (target as MyLibraryViewModel).refresh(false)
                return
            }
            else -> {
                val ixnoTorFragment = target as IxnoTorFragment
                ixnoTorFragment.viewModel.loadIxnoTorSubscriptions()
                return
            }
        }
    }
}
