/*
 * A second singleton that takes a fragment transaction and does nothing.
 */
package app.account

import androidx.fragment.app.FragmentTransaction

object FragmentNoOpLambdaAlt : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {}
}
