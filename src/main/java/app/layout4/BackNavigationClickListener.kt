/*
 * Turns a click into a back action on the fragment's router fragment, doing nothing when that is
 * null.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment

class BackNavigationClickListener(
    val fragment: OemOrderFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.routerFragment?.handleBack()
    }
}
