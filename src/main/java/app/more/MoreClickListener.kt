/*
 * Handles clicks for three screens, chosen by mode. Mode 0 opens the account page from the More
 * screen, and mode 1 closes the premium confirmation and may open a newspaper. Any other value
 * closes an authorization screen. The source is cast to the type its mode expects, so mode and
 * fragment must match.
 */
package app.more

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment
import app.ui2.ViewUtils
import app.bookopen.OpenNewspaperHelper as NewspaperOpener
import app.gallery.ReaderActivity as BaseActivity

class MoreClickListener(val source: Fragment, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val moreFragment = source as MoreFragment
                val url: String = moreFragment.appConfiguration.more.accountUrl
                // An empty account URL shows the in-app AccountDetailsFragment after the child
                // router history is cleared. A non-empty URL is opened through the page controller
                // instead.
                if (url.isEmpty()) {
                    moreFragment.childRouterFragment.clearHistory()
                    val service = moreFragment.getCurrentService()
                    val isEmbedded = moreFragment.isEmbedded
                    moreFragment.childRouterFragment.showFragment(
                        AccountDetailsFragment().apply {
                            // Embedded screens get no avatar and a hidden toolbar, and
                            // non-embedded screens get both. The service id is null when there is
                            // no current service.
                            arguments = bundleOf(
                                "service_id" to service?.id,
                                "need_show_avatar" to !isEmbedded,
                                "hide_toolbar" to isEmbedded
                            )
                        }
                    )
                } else {
                    moreFragment.pageController.openUrl(moreFragment.routerFragment?.activity, url)
                }
            }
            1 -> {
                val fragment = source as PremiumConfirmationFragment
                // The host activity is captured before dismiss() and passed on for opening the
                // newspaper; it may be null.
                val activity = fragment.activity as BaseActivity?
                fragment.dismiss()
                // A newspaper opens only when the view model reports confirmation and holds
                // newspaper info. Otherwise the click just closes the dialog.
                if (fragment.viewModel.isConfirmed()) {
                    val newspaperInfo = fragment.viewModel.newspaperInfo
                    if (newspaperInfo != null) {
                        NewspaperOpener.openNewspaper(
                            activity,
                            newspaperInfo,
                            fragment.arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                            true
                        )
                    }
                }
            }
            else -> {
                val fragment = source as AuthorizationFragment
                // The keyboard is hidden through the clicked view before the authorization
                // fragment finishes.
                ViewUtils.hideKeyboard(v)
                fragment.finish()
            }
        }
    }
}
