/*
 * Sets up an app's navigation bar. Subclasses implement setUp to add buttons through addButton.
 * addButton creates a profile-style button for ACCOUNTS_TABLET and a standard one for every other
 * name, binds it with labels from labelProvider and appends it to the bar. updateActiveButton
 * later finds the bar in the activity, marks the button with the given name active and records it
 * in selectedButton. Label text comes from DefaultButtonLabelProvider unless a subclass overrides
 * labelProvider.
 */
package navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import timber.log.Timber
import navigation.NavigationBarController.NavigationButtonName.*

abstract class NavigationBarController {

    enum class NavigationButtonName {
        HOME, MY_LIBRARY, MORE, LOCAL_STORE, BOOKMARKS, BOOKMARKS_ANON, HOTSPOT_MAP, ACCOUNTS, ACCOUNTS_TABLET, WEBVIEW, SETTINGS, BLOG, SIGNIN, EXIT
    }

    interface ButtonLabelProvider {
        fun getLabel(name: NavigationButtonName): String
    }

    // Maps each button name to a fixed English label; the when is exhaustive, so a new enum value
    // needs a label here.
    class DefaultButtonLabelProvider: ButtonLabelProvider {
        override fun getLabel(name: NavigationButtonName) =
                when (name) {
                    HOME -> "For You"
                    MY_LIBRARY -> "Downloaded"
                    MORE -> "More"
                    LOCAL_STORE -> "Browse"
                    BOOKMARKS -> "Bookmarks"
                    BOOKMARKS_ANON -> "Bookmarks"
                    HOTSPOT_MAP -> "Hotspot Map"
                    ACCOUNTS -> "Accounts"
                    ACCOUNTS_TABLET -> "Accounts"
                    SETTINGS -> "Settings"
                    WEBVIEW -> "WebView"
                    BLOG -> "Blog"
                    SIGNIN -> "Sign in"
                    EXIT -> "Exit"
                }
    }

    // Passed to every button created by addButton.
    open val labelProvider: ButtonLabelProvider = DefaultButtonLabelProvider()
    // Set by updateActiveButton to the name of an active button; not cleared when no button
    // matches.
    var selectedButton: NavigationButtonName? = null
    abstract fun setUp(routerFragment: RouterFragment, context: Context, navigationBar: ViewGroup)
    open fun isAutoSelectable(): Boolean = true

    fun addButton(icon: Int, buttonName: NavigationButtonName,
                  context: Context, navigationBar: ViewGroup,
                  background: Int, tint: Int,
                  darkThemeTint: Int,
                  onClickListener: View.OnClickListener) {
        val navBarButton = if (buttonName == NavigationButtonName.ACCOUNTS_TABLET)
            NavigationBarButtonProfile(context)
        else
            NavigationBarButton(context, null)
        navBarButton.bind(icon,
                buttonName,
                background,
                tint,
                darkThemeTint,
                navigationBar is LinearLayout && navigationBar.getOrientation() == LinearLayout.VERTICAL,
                onClickListener,
                labelProvider)
        navigationBar.addView(navBarButton)
    }

    fun updateActiveButton(baseFragment: BaseFragment, buttonName: NavigationButtonName){
        // Only fragments whose router is the main router update the bar; a null router also
        // returns here.
        if (baseFragment.routerFragment == null || baseFragment.routerFragment != baseFragment.mainRouter)
            return
        if (baseFragment.activity == null) {
            val logger = Timber.Forest
            logger.tag("setNavigationButtonActive")
            logger.e("View controller is not attached to activity")
            return
        }

        var navigationBar = baseFragment.requireActivity().findViewById<ViewGroup>(R.id.navigation_bar)
        if (navigationBar == null) {
            val logger = Timber.Forest
            logger.tag("setNavigationButtonActive")
            logger.e("Cannot find navigationBar")
            return
        }
        // Every child of the bar is cast to NavigationBarButton, so the bar must hold only such
        // buttons.
        for (i in 0 until navigationBar.childCount){
            (navigationBar.getChildAt(i) as NavigationBarButton).apply {
                setActive(this.buttonName == buttonName)
                if (this.activeState)
                    selectedButton = this.buttonName
            }
        }
    }
}
