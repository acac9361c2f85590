package com.evsanor.pressreader.android.oem.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment

import app.layout4.GenericSplashNextClickListener
import app.ui.ViewBuilder
import thumbnails.ClickDispatcher

import display.DensityUtils

/**
 * A configurable splash screen: a button to go on, reported to [callbacks] (which also hear of a
 * confirmed or cancelled dialog of the screen), and an action button reported to [listener].
 */
class OemGenericSplashScreenFragment : BaseFragment() {

    interface Callbacks {
        fun onNext()
        fun onCancel()
        fun onDialogConfirm()
    }

    /** Told when the screen's action button is clicked. */
    interface Listener {
        fun onAction()
    }

    var callbacks: Callbacks? = null

    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireContext()
        return ViewBuilder(activity, 14).let {
            ViewBuilder.addButton(it, R.string.onboarding_continue, 0, DensityUtils.dpToPx(2),
                    GenericSplashNextClickListener(this), View.NO_ID)
            ViewBuilder.addBorderlessButton(it, R.string.sign_in, ClickDispatcher(1, this), View.NO_ID, 0)
            it.container.apply {
                gravity = Gravity.CENTER_VERTICAL
                background = ColorDrawable(androidx.core.content.ContextCompat.getColor(activity, R.color.colorSecondary))
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
