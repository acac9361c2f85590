/*
 * Logs each Throwable passed to it through Logger.d; INSTANCE is a shared one-argument instance.
 */
package app.neworder

import logging.Logger
import kotlin.jvm.internal.Lambda

class ErrorLogLambda(arity: Int) : Lambda<Unit>(arity), Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    Logger.d(error)
  }

  companion object {
    @JvmField
    val INSTANCE = ErrorLogLambda(1)
  }
}
