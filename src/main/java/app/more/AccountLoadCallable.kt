/*
 * Refreshes the user profile for the active service taken from the fragment's view model. It then
 * returns the profile the user profile manager holds after that refresh.
 */
package app.more

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import java.util.concurrent.Callable
import app.di3.AppContext

class AccountLoadCallable(private val moreFragment: MoreFragment) : Callable<Any?> {
    override fun call(): Any? {
        val activeService: Service? = moreFragment.getViewModel().serviceManager.getActiveService()
        AppContext.getInstance().getUserProfileManager().refresh(activeService, false)
        return AppContext.getInstance().getUserProfileManager().getProfile()
    }
}
