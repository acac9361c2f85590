/*
 * Shows the onboarding-finished banner as a dialog fragment whose toolbar close icon and got-it
 * button each hand the dialog to their own click listener.
 */
package com.evsanor.pressreader.android.banners.onboardingfinished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.evsanor.bp.android.R

import onboardingbanner.GotItClickListener
import onboardingbanner.NavigationClickListener

class OnBoardingFinishedDialog : DialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.onboarding_finished_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views must exist in the inflated layout; a missing id fails at the non-null
        // assignment.
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this))
        val gotItButton: Button = view.findViewById(R.id.got_it_button)
        gotItButton.setOnClickListener(GotItClickListener(this))
    }
}
