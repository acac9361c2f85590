package app.collections3

import android.content.DialogInterface

/**
 * The "no" button of a confirmation: the dialog closes and nothing else happens.
 */
class NegativeButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
