package app.ui

import android.view.View
import androidx.core.view.ViewCompat
import app.account.ListenerAdapter

/**
 * Keeps a full-screen view clear of the system bars.
 */
object ViewInsets {

    /** Pads [view] at the top and bottom by the system bars' insets, as they arrive. */
    @JvmStatic
    fun applyTo(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view, ListenerAdapter(view))
    }
}
