/*
 * When run, requests a new layout of the fragment's root view.
 */
package app.authorization.listeners

import android.app.Activity
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class RelayoutRunnable(
    private val fragment: AuthorizationFragment
) : Runnable {
    override fun run() {
        val activity: Activity? = fragment.activity
        // The layout is skipped when the fragment has no activity or its activity is finishing.
        if (activity != null && !activity.isFinishing)
            fragment.binding.root.requestLayout()
    }
}
