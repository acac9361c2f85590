/*
 * Dialog listener whose kind picks the action: 0 dismisses the dialog and finishes the
 * NewspaperView, and any other value dismisses it and clears Main's shownDialog. The target must
 * be the matching subclass.
 */
package app.gallery

import android.content.DialogInterface
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.oem.Main

class DialogClickListener(val target:ReaderActivity, val kind:Int) : DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, so every button of the dialog runs the same action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val animation = NewspaperView.pendingArticleId
                val activity = target as NewspaperView
                dialog.dismiss()
                activity.finish()
            }
            else -> {
                val status = Main.status
                val main = target as Main
                dialog.dismiss()
                main.shownDialog = null
            }
        }
    }
}
