/*
 * Adapts a Kotlin function into a LiveData Observer that passes each value to it, with equality
 * and hash code based on the wrapped function, so two wrappers of one function count as equal.
 */
package com.evsanor.pressreader.android.oem.onboarding.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
