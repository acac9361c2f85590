package app.translation

import android.content.DialogInterface

/** Closing the translation picker ends the loads it still runs. */
class TranslationDismissListener(private val picker: TranslationPicker) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        picker.disposables.clear()
    }
}
