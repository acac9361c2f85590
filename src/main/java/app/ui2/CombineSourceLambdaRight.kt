package app.ui2

import androidx.lifecycle.a0_2
import androidx.lifecycle.z_2

class CombineSourceLambdaRight<L, R, T>(
    private val combined: z_2<T>,
    private val combinator: (L?, R?) -> T?,
    private val left: a0_2<L>
) : (R?) -> Unit {
    override fun invoke(right: R?) {
        // The new right value is paired with left.d(); nulls reach the combinator unchanged.
        combined.k(combinator(left.d(), right))
    }
}
