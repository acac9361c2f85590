/*
 * Chooses by type: 0 enables or disables a MaterialButton from the Boolean argument; any other
 * type ignores the argument and rebuilds the hub view model's sections.
 */
package app.layout4

import publications.hub.PublicationsHubViewModel
import com.google.android.material.button.MaterialButton

class ButtonEnabledLambda(private val type: Int, private val target: Any) : Function1<Any, Unit> {
    override fun invoke(enabled: Any) {
        when (type) {
            0 -> (target as MaterialButton).isEnabled = enabled as Boolean
            else -> (target as PublicationsHubViewModel).buildSections()
        }
    }
}
