package app.articledetails

import app.di3.AppContext
import app.ui.Listener
import navigation.NavigationController

/**
 * The popup's Settings entry: closes the popup and opens the app's settings.
 */
class SettingsHandler(private val popup: SmartPopupWindow) : Listener.ChoiceListener {
    override fun onChoice(which: Int) {
        popup.dismiss()
        AppContext.getInstance().getNavigationController()
            .openSettings(NavigationController.ActivityResolver.getBaseActivity(popup.themedContext))
    }
}
