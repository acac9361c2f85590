package io.jalbetix.androidsdk.navigator

/** Turns a failed navigator call into the error that is logged. */
object NavigatorError {
    fun errorDescription(error: Exception): Exception =
        Exception("Navigator call failed: ${error.message ?: error.javaClass.simpleName}", error)
}
