package com.evsanor.pressreader.android.accounts.registration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.fragment.BaseDialogFragment

/**
 * Asks the user for the account details a purchase needs (NavigationController.navigate): its
 * form is a [RequestUserInfoView]. The address sent goes back to the screen that opened it as the
 * fragment result "request_account_info" ("email"); closing sends nothing.
 */
class RequestAccountInfoFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RequestUserInfoView(inflater.context).apply {
            closeHandler = BaseUserInfoView.CloseHandler { this@RequestAccountInfoFragment.dismiss() }
            listener = BaseUserInfoView.Listener { email ->
                this@RequestAccountInfoFragment.setFragmentResult("request_account_info", bundleOf("email" to email))
                this@RequestAccountInfoFragment.dismiss()
            }
        }
}
