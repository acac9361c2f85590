package app.events

import android.content.DialogInterface
import io.reactivex.disposables.Disposable

/** Kind 1: cancelling the dialog disposes the request it stands for. */
class CancelAction(
    private val kind: Int,
    private val target: Any?
) : DialogInterface.OnCancelListener {
    /** Cancelling disposes [disposable]. */
    constructor(disposable: Disposable) : this(1, disposable)

    override fun onCancel(dialog: DialogInterface) {
        (target as Disposable).dispose()
    }
}
