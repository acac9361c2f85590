package app.bookopen

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment
import logging.Logger

/** Logs a failed book opening and shows the user why it failed (purchase, licence, offline...). */
class OpenBookErrorLogger(
    private val helper: OpenBookHelper,
    private val activity: Activity,
    private val fragment: RouterFragment?,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.error("OpenBookHelper", throwable.message ?: "")
        helper.showPurchaseError(activity, fragment, throwable)
    }
}
