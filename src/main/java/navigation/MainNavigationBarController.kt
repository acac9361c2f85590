package navigation

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import app.fragments.AppFragmentFactory
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import navigation.NavigationBarController.NavigationButtonName

/**
 * The main screen's navigation bar: the home (the OEM home: its publications and the app's
 * collections), the catalog (Browse), the downloaded issues and More. A tap starts the main router
 * again from that section's screen; the screens mark their own button active when they resume
 * (updateActiveButton).
 */
class MainNavigationBarController : NavigationBarController() {

    override fun setUp(routerFragment: RouterFragment, context: Context, navigationBar: ViewGroup) {
        navigationBar.removeAllViews()
        add(R.drawable.ic_readerchoice_filled, NavigationButtonName.HOME, routerFragment, context, navigationBar) {
            OemMultipleRssHomeFragment()
        }
        add(R.drawable.ic_search, NavigationButtonName.LOCAL_STORE, routerFragment, context, navigationBar) {
            publications(false)
        }
        add(R.drawable.ic_download, NavigationButtonName.MY_LIBRARY, routerFragment, context, navigationBar) {
            AppFragmentFactory().createMyLibraryFragment(Bundle())
        }
        add(R.drawable.ic_menu_24dp, NavigationButtonName.MORE, routerFragment, context, navigationBar) {
            MoreFragment()
        }
    }

    private fun add(icon: Int, name: NavigationButtonName, router: RouterFragment, context: Context,
                    navigationBar: ViewGroup, screen: () -> androidx.fragment.app.Fragment) {
        addButton(icon, name, context, navigationBar, 0, 0, 0) {
            if (selectedButton != name) {
                selectedButton = name
                router.reset()
                router.openFragment(screen())
            }
        }
    }

    private fun publications(home: Boolean) = PublicationsFragment().apply {
        arguments = Bundle().apply { putBoolean("IS_HOME", home) }
    }
}
