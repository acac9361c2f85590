/*
 * Routes a click by kind: kind 1 fires an article tool block's primary action, while kind 0 and
 * every other kind send back navigation to a fragment's router.
 */
package app.ui.navigation

import android.view.View
import com.evsanor.pressreader.android.accounts.payment.fragment.CustomerServiceFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment

// kind picks which of the merged click handlers runs for target.
class NavigationClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // If routerFragment is null, the click does nothing.
            0 -> (target as SettingsFragment).routerFragment?.handleBack()
            1 -> (target as ArticleToolsBlock.Listener).onPrimaryClick()
            else -> (target as CustomerServiceFragment).routerFragment?.handleBack()
        }
    }
}
