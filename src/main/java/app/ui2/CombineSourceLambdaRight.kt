package app.ui2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData

class CombineSourceLambdaRight<L, R, T>(
    private val combined: MediatorLiveData<T>,
    private val combinator: (L?, R?) -> T?,
    private val left: MutableLiveData<L>
) : (R?) -> Unit {
    override fun invoke(right: R?) {
        // The new right value is paired with left.getValue(); nulls reach the combinator unchanged.
        combined.setValue(combinator(left.getValue(), right))
    }
}
