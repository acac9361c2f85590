package app.ui2

import androidx.lifecycle.b0_2
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter<T>(
    private val function: (T) -> Unit
) : b0_2<T>, FunctionAdapter {
    override fun c(value: T) {
        function(value)
    }

    /**
     * Equality and hash depend only on the wrapped function, so two adapters over one lambda
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is b0_2<*> && other is FunctionAdapter &&
                function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
