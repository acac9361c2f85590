/*
 * Turns a Throwable into an ErrorResource carrying the connection-error string, after tagging and
 * logging it, and the two functions differ only in where that string is resolved.
 */
package app.ui2

import android.content.Context
import app.account.Resource
import app.account.StringResolver
import logging.Logger
import com.evsanor.bp.android.R

fun <T> Throwable.toError(resourcesManager: StringResolver): Resource.ErrorResource<T> {
    Logger.logger.tag("Throwable.toError")
    Logger.logger.log(this)
    return Resource.ErrorResource(resourcesManager.getString(R.string.error_connection), true)
}

fun <T> Throwable.toConnectionError(context: Context): Resource.ErrorResource<T> {
    // Both variants use the same log tag.
    Logger.logger.tag("Throwable.toError")
    Logger.logger.log(this)
    return Resource.ErrorResource(context.resources.getString(R.string.error_connection), true)
}
