/*
 * Turns a click into a back press. Mode 0 casts the target to NewspaperViewNavigationPanel and
 * presses back on the activity found from its context. Any other mode casts it to
 * AccountDetailsFragment and presses back on that fragment's activity.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import navigation.NavigationController

class BackClickListener(val mode: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {

        when(mode) {
            0 -> {
                val target = target as NewspaperViewNavigationPanel

                NavigationController.ActivityResolver.findActivity(target.context).onBackPressed()
            }
            else -> {
                // The target must match the mode, or this cast throws when the click happens.
                val target = target as AccountDetailsFragment

                val activity = target.activity
                // A fragment that is detached has no activity, and then the click does nothing.
                if (activity != null) {
                    activity.onBackPressed()
                }
            }
        }
    }
}
