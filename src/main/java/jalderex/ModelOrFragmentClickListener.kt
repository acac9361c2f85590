package jalderex

import android.view.View
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment
import app.issues.MyLibraryViewModel

class ModelOrFragmentClickListener(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 expects a MyLibraryViewModel target, and any other type expects an
        // IxnoTorFragment, otherwise the cast throws.
        when (type) {
            0 -> {
                (target as MyLibraryViewModel).refresh(true)
                return
            }
            else -> {
                val ixnoTorFragment = target as IxnoTorFragment
                ixnoTorFragment.routerFragment?.handleBack()
                return
            }
        }
    }
}
