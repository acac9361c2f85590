/*
 * Dismisses a dialog and, when kind is 0, then runs target as a completion callback; any other
 * kind ignores target, which is why callers pass Unit there.
 */
package app.catalog.item

import android.content.DialogInterface

class CancelOrDismissClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The target is the completion callback to run after dismissing
                @Suppress("UNCHECKED_CAST")
                val onComplete = target as () -> Unit
                dialog.dismiss()
                onComplete.invoke()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }

}
