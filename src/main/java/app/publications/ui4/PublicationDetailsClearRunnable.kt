/*
 * Runs the view's pending action once, then clears it so a repeated run does nothing; a null
 * action is skipped.
 */
package app.publications.ui4

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsClearRunnable(private val view: PublicationDetailsView) : Runnable {
    override fun run() {
        view.pendingAction?.invoke()
        view.pendingAction = null
    }
}
