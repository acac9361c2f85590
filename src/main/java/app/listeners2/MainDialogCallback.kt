package app.listeners2

import app.dialogs.DialogManager
import com.evsanor.pressreader.android.oem.Main

/**
 * Shared callback; [target] is cast according to the role in which the instance is used.
 */
class MainDialogCallback(@JvmField val target: Any?) : io.reactivex.functions.Consumer<Any?>, DialogManager.Listener {
    override fun onDialogHidden() {
        val main = target as Main
        // The pending dialog is shown when there is no dialog or it is hidden. While it is still
        // showing, nothing happens.
        main.dialog?.also {
            if (!it.isShowing) main.showPendingDialog()
        } ?: main.showPendingDialog()
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
