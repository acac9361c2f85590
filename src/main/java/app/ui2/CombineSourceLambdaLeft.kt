package app.ui2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData

class CombineSourceLambdaLeft<L, R, T>(
    private val combined: MediatorLiveData<T>,
    private val combinator: (L?, R?) -> T?,
    private val right: MutableLiveData<R>
) : (L?) -> Unit {
    override fun invoke(left: L?) {
        // The new left value is paired with right.getValue(); nulls reach the combinator unchanged.
        combined.setValue(combinator(left, right.getValue()))
    }
}
