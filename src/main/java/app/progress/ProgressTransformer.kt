package app.progress

import android.app.Activity
import android.app.ProgressDialog
import app.account.DialogHelper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a progress dialog over the activity while the composed Single runs. The dialog closes when
 * the Single ends or is disposed, and cancelling the dialog disposes the Single. Without an
 * activity, or once it is finishing, the Single runs with no dialog.
 */
class ProgressTransformer<T> @JvmOverloads constructor(
    private val activity: Activity?,
    private val messageId: Int = 0
) : SingleTransformer<T, T> {

    override fun apply(upstream: Single<T>): SingleSource<T> {
        val activity = activity ?: return upstream
        return Single.defer {
            var dialog: ProgressDialog? = null
            upstream
                .doOnSubscribe { disposable ->
                    if (!activity.isFinishing) {
                        val message = if (messageId != 0) activity.getString(messageId) else null
                        dialog = DialogHelper.createProgressDialog(activity, message, true) { disposable.dispose() }
                    }
                }
                .doFinally {
                    val shown = dialog
                    dialog = null
                    // The Single may end on a worker thread; the dialog is closed on the main one.
                    if (shown != null) {
                        activity.runOnUiThread {
                            if (shown.isShowing && !activity.isFinishing) {
                                shown.dismiss()
                            }
                        }
                    }
                }
        }
    }
}
