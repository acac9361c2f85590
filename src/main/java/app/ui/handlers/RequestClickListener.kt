/*
 * A click listener with two behaviors chosen by kind. Kind 0 toggles an email promo section in a
 * user-info view and rotates an arrow image to match. Any other kind handles a change-password
 * request from account details: it opens a URL when the state has one, and otherwise builds and
 * shows a change-password dialog. What target and secondTarget must be depends on kind, and a
 * mismatch throws on the cast.
 */
package app.ui.handlers

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.account.FragmentNoOpLambdaAlt
import display.DensityUtils
import app.functional2.AccountDetailsState
import strings.isNotNullOrBlank
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.core.RouterFragment

class RequestClickListener(private val kind: Int,
                           private val target: Any,
                           private val secondTarget: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val view = target as RequestUserInfoView
                val promoText = view.findViewById<View>(R.id.email_promo_container)
                // isVisible describes the state after the toggle: it is true when the promo was
                // hidden and is now being shown.
                val isVisible = promoText.visibility == View.GONE
                promoText.visibility = if (isVisible) View.VISIBLE else View.GONE
                @Suppress("UNCHECKED_CAST")
                val promoArrow = secondTarget as ImageView
                // Showing rotates the arrow from 0 to 180 degrees, and hiding rotates it from 180
                // back to 0, over 200 ms.
                val angles = floatArrayOf(if (isVisible) 0f else 180f, if (isVisible) 180f else 0f)
                ObjectAnimator.ofFloat(promoArrow, "rotation", *angles).setDuration(200).start()
            }

            else -> {
                val state = target as AccountDetailsState
                val fragment = secondTarget as AccountDetailsFragment
                // A non-blank change-password URL takes priority, and in that case the dialog is
                // never built.
                if (isNotNullOrBlank(state.changePasswordUrl)) {
                    fragment.pageController.openUrl(fragment.activityAsBase, state.changePasswordUrl)
                } else {
                    val pageController = fragment.pageController
                    val dialogRouter: RouterFragment? = fragment.dialogRouter
                    // The dialog receives the preferred service, the user info and request code
                    // 20002 as its arguments.
                    val bundle = Bundle()
                    bundle.putParcelable("preferred_service", state.preferredService)
                    bundle.putParcelable("user_info", state.userInfo)
                    bundle.putInt("requestForResult", 20002)
                    val dialog: DialogFragment = pageController.fragmentFactory.createChangePasswordFragment()
                    dialog.arguments = bundle
                    // On tablets the dialog is shown through the router's child fragment manager;
                    // on other devices the router shows it as a fragment. Without a router, or on
                    // tablets without its child fragment manager, nothing is shown.
                    if (DensityUtils.isTablet()) {
                        if (dialogRouter != null) {
                            val childFragmentManager: FragmentManager? = dialogRouter.childFragmentManager
                            if (childFragmentManager != null) {
                                dialog.show(childFragmentManager, "ChangePasswordFragment")
                            }
                        }
                    } else if (dialogRouter != null) {
                        dialogRouter.showFragment(dialog, null, FragmentNoOpLambdaAlt)
                    }
                }
            }
        }
    }
}
