/*
 * Shows an ActionResult as an alert dialog whose buttons and cancel run its positive or negative
 * actions.
 */
package app.account

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

fun ActionResult.showDialog(activity: FragmentActivity?) {
    // When the activity is null or finishing, nothing is shown and no action ever runs.
    if (activity != null && !activity.isFinishing) {
        AlertDialog
            .Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive.label, PositiveClickListener2(this))
            .setNegativeButton(negative.label, NegativeClickListener(this))
            .setOnCancelListener(CancelClickListener2(this))
            .show()
    }
}
