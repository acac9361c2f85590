/*
 * Asks the JavaScript navigator for the current background color, passing the reading mode only
 * when one is given, and reports the outcome through the callback. A thrown exception is logged
 * and treated as no result.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log

suspend fun Navigator.getCurrentBackgroundColor(
    readingMode: ReadingMode?,
    callback: (String?, Exception?) -> Unit
) {
    val color: String? = try {
        if (readingMode != null) {
            jsNavigator.getFunction("getCurrentBackgroundColor")
                .call(readingMode) as? String
        } else {
            jsNavigator.getFunction("getCurrentBackgroundColor").call()
                as? String
        }
    } catch (e: Exception) {
        Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
        null
    }

    // A result that is not a string also ends up here, because the safe cast turns it into null.
    if (color != null) {
        callback(color, null)
    } else {
        callback(null, Exception("Could not get background color"))
    }
}
