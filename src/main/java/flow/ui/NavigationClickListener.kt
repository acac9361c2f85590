/*
 * Click handler that asks the app-wide navigation controller to open the fragment's
 * routerFragment.
 */
package flow.ui

import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.flow.base.FlowFragment

internal class NavigationClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val navigationController = AppContext.getInstance().navigationController
        navigationController.openRouter(fragment.routerFragment)
    }

}
