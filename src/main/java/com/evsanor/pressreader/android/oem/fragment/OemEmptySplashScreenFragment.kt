/*
 * Builds the splash layout in code with ViewBuilder rather than inflating a layout file. The
 * layout has a filled sign-in button followed by a borderless continue button, and each button's
 * click listener is given this fragment. The returned view is ViewBuilder's container, centred
 * vertically, filled with the secondary colour and stretched to the parent.
 */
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

import app.layout4.EmptySplashClickListener
import app.layout4.EmptySplashNextClickListener
import app.ui.ViewBuilder

import display.DensityUtils

/**
 * A splash screen without content of its own: a primary button (sign in) and a button to go on.
 * Both clicks go to [callbacks]; without callbacks they do nothing.
 */
class OemEmptySplashScreenFragment : BaseFragment() {

    interface Callbacks {
        fun onPrimary()
        fun onNext()
    }

    /**
     * A plain property that stays null until the host sets it, and it is not restored when the
     * fragment is re-created.
     */
    var callbacks: Callbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireContext()
        return ViewBuilder(activity, 14).let {
            ViewBuilder.addButton(it, R.string.sign_in, 0, DensityUtils.dpToPx(2),
                    EmptySplashClickListener(this), View.NO_ID)
            ViewBuilder.addBorderlessButton(it, R.string.onboarding_continue,
                    EmptySplashNextClickListener(this), View.NO_ID, 0)
            it.container.apply {
                gravity = Gravity.CENTER_VERTICAL
                background = ColorDrawable(androidx.core.content.ContextCompat.getColor(activity, R.color.colorSecondary))
                // MATCH_PARENT in both directions lets the background colour cover the whole area
                // the fragment is given.
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
