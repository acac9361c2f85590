/*
 * Shows a full-screen card that either says the free trial has expired or announces complimentary
 * access with the number of days left. The choice follows the IS_FREE_TRIAL_EXPIRED argument, and
 * a missing value counts as expired. onAttach reports to analytics which of the two variants is
 * shown. onCreateView builds the card with ViewBuilder: a subscribe or continue button and, only
 * in the expired case, a maybe-later button. Back closes the screen through
 * finishWithTargetController.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment

import app.layout4.TrialAccessClickListener
import app.layout4.TrialAccessCloseClickListener

import app.ui.ViewBuilder

import app.di3.AppContext

import display.DensityUtils

class OemTrialAccessFragment : BaseFragment() {

    interface TrialAccessCallbacks {
        fun onSubscribe()
        fun onDismiss()
        fun onMaybeLater()
    }

    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        // Returning true marks the back press as handled, so no other handler acts on it.
        return true
    }

    var listener: TrialAccessCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The analytics event matches the variant that onCreateView builds, using the same default
        // of true.
        if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true))
            activity?.let { AppContext.instance().analytics.trackExpiredTrialScreen(it) }
        else
            activity?.let { AppContext.instance().analytics.trackFreeTrialScreen(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireContext()
        return ViewBuilder(activity, 14).let {
            // The expired card asks the user to subscribe; the complimentary card only offers to
            // continue.
            val subscribeTo = if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true))
                R.string.pressreader_7day_trial_2018_list_subscribe
            else
                R.string.onboarding_continue

            ViewBuilder.addIcon(it, R.drawable.free_trial_present, DensityUtils.dpToPx(20))
            // The title and caption get ids so that the complimentary variant can find and replace
            // their text below.
            ViewBuilder.addCardTitle(it, R.string.free_trial_expired_title, 0, DensityUtils.dpToPx(12),
                    id = R.id.free_trial_title)
            ViewBuilder.addText(it,
                    R.string.free_trial_expired_caption,
                    0,
                    DensityUtils.dpToPx(24),
                    leftMargin = DensityUtils.dpToPx(50),
                    rightMargin = DensityUtils.dpToPx(50),
                    id = R.id.free_trial_caption)
            ViewBuilder.addButton(it, subscribeTo, 0,
                    DensityUtils.dpToPx(2),
                    TrialAccessClickListener(this), R.id.btn_yes)
            // Only the expired card offers a way to decline; the complimentary card has the single
            // button.
            if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true))
                ViewBuilder.addBorderlessButton(it, R.string.maybe_later,
                        TrialAccessCloseClickListener(this), R.id.btn_no, 0)
            it.container.apply {
                gravity = Gravity.CENTER_VERTICAL
                background = ColorDrawable(androidx.core.content.ContextCompat.getColor(activity, R.color.colorSecondary))

                // For complimentary access, both texts are formatted with DAYS_LEFT_ON_FREE_TRIAL,
                // or 0 when it is missing. For example, a value of 5 is passed as the format
                // argument to both strings.
                if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true).not()) {
                    findViewById<TextView>(R.id.free_trial_title).text = activity.resources.getString(
                            R.string.free_trial_complimentary_access_title,
                            args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
                    findViewById<TextView>(R.id.free_trial_caption).text = activity.resources.getString(
                            R.string.free_trial_complimentary_access_caption,
                            args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
                }

                // The container fills its FrameLayout parent, and the vertical gravity centers the
                // card's content.
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
