/*
 * A single shared function that takes a FragmentTransaction and does nothing with it.
 */
package app.account

import androidx.fragment.app.FragmentTransaction

object UnitResultLambda : (FragmentTransaction) -> Unit {
    override fun invoke(receiver: FragmentTransaction) {}
}
