/*
 * Type 0 shows or hides a View from the Boolean argument, using GONE when hidden; other types
 * rebuild hub sections.
 */
package app.layout4

import android.view.View
import publications.hub.PublicationsHubViewModel

class ViewVisibilityLambda(private val type: Int, private val target: Any) : Function1<Any, Unit> {
    override fun invoke(visible: Any) {
        when (type) {
            0 -> (target as View).visibility = if (visible as Boolean) View.VISIBLE else View.GONE
            else -> (target as PublicationsHubViewModel).buildSections()
        }
    }
}
