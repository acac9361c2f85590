/*
 * Writes failures to Android's error log as three separate entries, holding the level, the
 * exception text and the message, each under its own fixed tag.
 */
package app.errors

import android.util.Log

object ErrorLogger {
    // Central logging function using LogLevel
    fun log(level: LogLevel, error: Exception, message: String) {
        Log.e("loglevel", level.name)
        // An exception with a null message is logged through toString instead.
        Log.e("logexception", error.message ?: error.toString())
        Log.e("logmessage", message)
    }

    // Logs a failed method invocation
    fun logInvocationFailure(errorType: BridgeErrorType, error: Exception) {
        // The message text comes from the error type's message property.
        val msg = "Failed to invoke method. \nDetails: ${errorType.message}"
        log(LogLevel.error, error, msg)
    }
}
