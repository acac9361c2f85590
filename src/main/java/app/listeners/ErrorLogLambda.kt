/*
 * Logs a throwable through Logger.d as a one-argument Kotlin function.
 */
package app.listeners

import logging.Logger
import kotlin.jvm.internal.Lambda

class ErrorLogLambda(arity: Int):Lambda<Unit>(arity),Function1<Throwable,Unit>{

    companion object {
        /**
         * A shared instance built with arity 1, matching the Throwable argument.
         */
        @JvmField
        val instance = ErrorLogLambda(1)
    }
override fun invoke(error: Throwable) {
    Logger.d(error)
   }
}
