/*
 * Closes the given popup on any click.
 */
package app.ui

import android.view.View

class DismissPopupClickListener(private val popup: SimplePopup) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
    }
}
