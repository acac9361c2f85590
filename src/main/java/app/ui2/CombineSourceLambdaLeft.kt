package app.ui2

import androidx.lifecycle.a0_2
import androidx.lifecycle.z_2

class CombineSourceLambdaLeft<L, R, T>(
    private val combined: z_2<T>,
    private val combinator: (L?, R?) -> T?,
    private val right: a0_2<R>
) : (L?) -> Unit {
    override fun invoke(left: L?) {
        // The new left value is paired with right.d(); nulls reach the combinator unchanged.
        combined.k(combinator(left, right.d()))
    }
}
