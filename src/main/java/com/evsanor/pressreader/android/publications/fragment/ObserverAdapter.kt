/*
 * Wraps a Kotlin function as a LiveData Observer and passes each onChanged value to it. Equality
 * and hashing follow the wrapped function, so two adapters around the same function instance
 * compare equal.
 */
package com.evsanor.pressreader.android.publications.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(o: T) {
        function(o)
    }

    /**
     * Any Observer that also exposes a function delegate is equal when that delegate equals this
     * function. Every other object is unequal.
     */
    override fun equals(other: Any?): Boolean {
        val substitutesThis = other is Observer<*>
        val implementsFunction = other is FunctionAdapter
        if (substitutesThis && implementsFunction) {
            val functionDelegate = (other as FunctionAdapter).getFunctionDelegate()
            return function == functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
