/*
 * Click handler that forwards a back press to the fragment's router fragment, doing nothing if
 * there is none.
 */
package quareto

import android.view.View
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment

class BackClickListener(private val fragment: QuareToFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.routerFragment?.handleBack()
    }
}
