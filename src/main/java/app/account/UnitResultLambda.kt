package app.account

import androidx.fragment.app.o0_2

/**
 * Receiver-taking no-op; invoking it ignores the argument entirely.
 */
object UnitResultLambda : (o0_2) -> Unit {
    override fun invoke(receiver: o0_2) {}
}
