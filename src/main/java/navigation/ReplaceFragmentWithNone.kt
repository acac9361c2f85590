package navigation

import androidx.fragment.app.FragmentTransaction
import transitions.setFadeTransition

/**
 * Applies the fade transition helper to the given transaction.
 */
object ReplaceFragmentWithNone : (FragmentTransaction) -> Unit {
    override fun invoke(t: FragmentTransaction) {
        t.setFadeTransition()
    }
}
