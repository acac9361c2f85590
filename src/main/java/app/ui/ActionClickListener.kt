/*
 * On click, actionType 0 dismisses actionTarget as a SimplePopup, and any other value calls
 * openPublicationPicker(false) on it as a BaseOemHomeFragment, so the target must match its type.
 */
package app.ui

import android.view.View
import com.evsanor.pressreader.android.oem.home.fragment.BaseOemHomeFragment

class ActionClickListener(
    private val actionType: Int,
    private val actionTarget: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val simplePopup = actionTarget as SimplePopup
                simplePopup.dismiss()
            }
            else -> {
                val fragment = actionTarget as BaseOemHomeFragment
                fragment.openPublicationPicker(false)
            }
        }
    }
}
