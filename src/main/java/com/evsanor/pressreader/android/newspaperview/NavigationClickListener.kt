/*
 * Mode 0 posts the Favorites tool action through NewspaperViewNavigationPanel's static postAction
 * and uses the target only for its cast. Any other mode asks an AccountsFragment's
 * accountsRouterFragment to handle back, and does nothing when that is null.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import app.events2.ToolModes

class NavigationClickListener(val mode: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {

        when(mode) {
            0 -> {

                val target = target as NewspaperViewNavigationPanel

                NewspaperViewNavigationPanel.postAction(ToolModes.ToolType.Favorites)
            }
            else -> {
                val target = target as AccountsFragment

                target.accountsRouterFragment?.handleBack()
            }
        }
    }
}
