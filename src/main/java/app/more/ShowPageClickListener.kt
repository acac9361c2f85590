/*
 * Opens the custom page URL from the More configuration through the fragment's page controller,
 * with the fragment's activity as host.
 */
package app.more

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment

class ShowPageClickListener(private val moreFragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = moreFragment
        fragment.pageController.openUrl(fragment.activity, fragment.appConfiguration.more.customPage.url)
    }
}
