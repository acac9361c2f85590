/*
 * Runs the positive choice's action, if any, on a click, whatever button index arrives.
 */
package app.account

import android.content.DialogInterface

class PositiveClickListener2(private val config: ActionResult) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        config.positive.action?.run()
    }

}
