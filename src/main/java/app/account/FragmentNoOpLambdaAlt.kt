package app.account

import androidx.fragment.app.o0_2

/**
 * A shared singleton that ignores its argument and does nothing.
 */
object FragmentNoOpLambdaAlt : Function1<o0_2, Unit> {
    override fun invoke(p1: o0_2) {}
}
