/*
 * Wraps a navigation bar button's own click listener. Nothing happens unless a listener is set,
 * the button is enabled and it has a name. In that case it logs the button's label as a main menu
 * selection, skipping this for MORE or when there is no label provider. It then runs the listener
 * and posts a NavigationButtonClickEvent.
 */
package app.ui

import android.view.View
import app.di3.AppContext
import app.events2.NavigationButtonClickEvent
import com.evsanor.pressreader.android.view.NavigationBarButton
import bus.EventBus
import navigation.NavigationBarController

class NavigationBarButtonClickListener(private val button: NavigationBarButton) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (button.clickListener != null && button.isEnabled) {
            if (button.buttonName != null) {
                if (button.buttonName != NavigationBarController.NavigationButtonName.MORE && button.labelProvider != null) {
                    val action = button.labelProvider!!.getLabel(button.buttonName!!)
                    AppContext.instance().analytics.trackMainMenuSelection(action)
                }

                button.clickListener?.onClick(v)

                EventBus.post(NavigationButtonClickEvent())
            }
        }
    }
}
