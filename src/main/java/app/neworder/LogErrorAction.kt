/*
 * Logs the given Throwable at debug level through Timber. Other types fail the cast.
 */
package app.neworder

import kotlin.jvm.internal.Lambda

object LogErrorAction : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
        timber.log.Timber.Forest.d(error as Throwable)
    }
}
