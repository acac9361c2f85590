/*
 * Deferred task that sets up the article details view's coordinator with the toolbar found in the
 * given root view.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment

class ToolbarSetupRunnable(val fragment: ArticleDetailsFragment, val rootView: View) : Runnable {
    override fun run() {
        // The toolbar is looked up only when the task runs, so it must exist in rootView by then.
        fragment.articleDetailsView.setupCoordinator(rootView.findViewById<Toolbar>(R.id.toolbar))
    }
}
