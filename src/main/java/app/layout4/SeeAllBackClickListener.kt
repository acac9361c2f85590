/*
 * A back click on the See All screen navigates back through the router fragment, or does nothing
 * when there is none.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment

class SeeAllBackClickListener(private val fragment: OemMyLibrarySeeAllFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.routerFragment?.navigateBack()
    }
}
