/*
 * Function that logs any throwable it receives at debug level through Timber and returns Unit;
 * INSTANCE is a shared one-argument instance.
 */
package app.callbacks

import kotlin.Function1
import kotlin.jvm.internal.Lambda
import kotlin.Unit

class ThrowableLogger(arity: Int) : Lambda<Unit>(arity), Function1<Throwable, Unit> {
    override fun invoke(t: Throwable): Unit {
        timber.log.Timber.Forest.d(t)
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = ThrowableLogger(1)
    }
}
