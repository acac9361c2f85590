/*
 * Opens the catalog with the all filter when a finger lifts from the view, using the fragment's
 * page controller and the main router of the hosting activity.
 */
package app.publications.ui2

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import navigation.DialogRouterHost
import navigation.NavigationController

class NavigationTouchListener(fragment: PublicationsHubFragment) : View.OnTouchListener {

    private val fragment: PublicationsHubFragment

    init {
        this.fragment = fragment
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes every event, including downs and moves, so the view's own touch
        // handling never runs; only ACTION_UP opens the catalog.
        if (event.action == MotionEvent.ACTION_UP) {
            val controller = fragment.getPageController()
            val activity = fragment.getActivity()
            // The hosting activity must be a DialogRouterHost. Otherwise the cast throws, and
            // that includes a null activity.
            val router = (activity as DialogRouterHost).getMainRouter()
            val allFilter = createAllFilter()
            NavigationController.openCatalog(controller, router, allFilter, false, false)
        }
        return true
    }
}
