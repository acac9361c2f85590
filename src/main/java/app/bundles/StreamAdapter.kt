/*
 * Adapts a holder to RxJava. With kind 0, accept passes each value to the holder as a function.
 * With any other kind, it takes the value as a subscription's Disposable and shows a cancellable
 * progress dialog on the ProgressHandler holder. Apply casts the function's result to InputStream.
 */
package app.bundles

import app.di3.AppContext
import app.events.CancelAction
import app.loading.ProgressHandler
import java.io.InputStream

class StreamAdapter(
    private val kind: Int,
    private val holder: Any,
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> (holder as (Any?) -> Unit).invoke(e)
            else -> {
                val disposable = e as io.reactivex.disposables.Disposable
                val handler = holder as ProgressHandler
                val dialogHelper = AppContext.instance().dialogHelper
                // The dialog's cancel action holds the disposable it was given.
                val onCancel = CancelAction(1, disposable)
                val context = handler.context
                handler.progressDialog = dialogHelper.createProgressDialog(context, handler.message, true, onCancel)
            }
        }
    }

    override fun apply(param1: Any?): InputStream =
        (holder as (Any?) -> Any?).invoke(param1) as InputStream
}
