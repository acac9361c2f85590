/*
 * Adapts a Kotlin lambda to a View click listener and ignores the clicked view.
 */
package app.ui

import android.view.View

class InvokeClickListener(
    private val clickListener: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        clickListener()
    }
}
