/*
 * Function object that applies setScaleFadeTransition to a given fragment transaction.
 */
package navigation

import androidx.fragment.app.FragmentTransaction
import app.storage.setScaleFadeTransition

object ReplaceFragmentWithDefaults : (FragmentTransaction) -> Unit {
    override fun invoke(t: FragmentTransaction) {
        t.setScaleFadeTransition()
    }
}
