package app.neworder

import app.di3.AppContext
import app.events.CancelAction as CardClickCallback
import app.loading.ProgressHandler as DialogHolder

/**
 * kind 0 passes p0 to target as a function. Any other kind needs a DialogHolder target and a
 * io.reactivex.disposables.Disposable value, and replaces holder.dialog.
 */
class ConsumerAdapter(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> {
                val lambda = target as Function1<Any?, Unit>
                lambda.invoke(p0)
            }
            else -> {
                val clickEvent = p0 as io.reactivex.disposables.Disposable
                val holder = target as DialogHolder
                holder.progressDialog = AppContext.component.dialogHelper.createProgressDialog(
                    holder.context,
                    holder.message,
                    true,
                    CardClickCallback(clickEvent))
            }
        }
    }
}
