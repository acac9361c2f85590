/*
 * Onboarding intro screen built in code. onCreateView stacks an icon, a title, text and two
 * buttons through ViewBuilder, and the "MODE_KEY" argument picks the title and whether the
 * activity handler runs. A RESULT_OK fragment result and the back key both end the screen through
 * finishWithTargetController.
 */
package com.evsanor.pressreader.android.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import androidx.core.content.ContextCompat
import app.di3.AppContext
import display.DensityUtils
import intro.IntroClickListener
import app.ui.logo.OnboardingFinishListener
import listeners.ArticleBounds
import app.ui.ViewBuilder

class OnboardingIntroFragment : BaseFragment(), ArticleBounds {
    @JvmField
    var listener: IntroListener? = null
    /**
     * Only RESULT_OK is handled. The view is made fully transparent, and the result of
     * finishWithTargetController is returned. Any other code returns false, leaving the result
     * unhandled here.
     */
    override fun onFragmentResult(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        when (resultCode) {
            Activity.RESULT_OK -> {
                view?.let {
                    it.alpha = 0f
                }
                val handled = finishWithTargetController(resultCode)
                if (resultCode == Activity.RESULT_CANCELED) {
                    activityAsBase
                }
                return handled
            }

            else -> return false
        }
    }

    /**
     * Back is always consumed and ends the screen with RESULT_CANCELED.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(Activity.RESULT_CANCELED)
        activityAsBase
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val vb = ViewBuilder(context)
        // A missing mode falls back to "MODE_INTRO". Only "MODE_UPGRADE" changes the title and
        // skips the activity handler.
        val mode = args.getString("MODE_KEY", "MODE_INTRO")
        // The title is typed Any because upgrade mode passes a string resource id as an Int, while
        // intro mode passes an already resolved String.
        val bannerTitle: Any = if (mode == "MODE_UPGRADE") {
            R.string.onboarding_open_banner_title
        } else {
            context.resources.getString(R.string.onboarding_intro_title)
        }

        // The app name is put into the intro text's format placeholder.
        val text = String.format(
            context.resources.getString(R.string.onboarding_intro_text),
            context.resources.getString(R.string.app_name)
        )
        val textColor = ContextCompat.getColor(context, R.color.colorOnSecondary)
        // Margins and text size are given in dp and turned into pixels for the current display.
        vb.addIcon(R.drawable.onboarding_intro_image, DensityUtils.dpToPx(20), textColor)
        vb.addCardTitle(bannerTitle, 0, marginTop = DensityUtils.dpToPx(12), color = textColor)
        vb.addText(text, 0, size = DensityUtils.dpToPx(18), textColor = textColor)
        vb.addButton(
            R.string.onboarding_intro_choose,
            0,
            DensityUtils.dpToPx(2),
            IntroClickListener(0, this),
            R.id.btn_onboarding_intro_choose
        )
        vb.addBorderlessButton(
            R.string.maybe_later,
            OnboardingFinishListener(this),
            R.id.btn_maybe_later
        )

        return vb.container.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
            // The activity handler runs only outside upgrade mode and only while an activity is
            // attached. It is called during view creation, not on a click.
            if (mode != "MODE_UPGRADE") {
                activity?.let { activity ->
                    AppContext.getInstance().activityHandler.handle(activity)
                }
            }
            // Layout params make the banner fill its parent in both directions.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    interface IntroListener {
        fun onDismiss()
    }
}
