/*
 * Function object that configures a fragment transaction by applying setFadeTransition to it.
 */
package navigation

import androidx.fragment.app.FragmentTransaction
import app.storage.setFadeTransition

object ReplaceFragmentWithNone : (FragmentTransaction) -> Unit {
    override fun invoke(t: FragmentTransaction) {
        t.setFadeTransition()
    }
}
