package com.evsanor.pressreader.android.accounts.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accountui.ChangePasswordListener
import app.ui2.ViewUtils
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.fragment.BaseDialogFragment

/**
 * The change password dialog of the account details. Its form is a [ChangePasswordView]; a saved
 * password posts "account_update_key" to the router (see ChangePasswordListener).
 */
class ChangePasswordFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChangePasswordView(inflater.context).apply {
            listener = ChangePasswordListener(this@ChangePasswordFragment)
        }

    /** Closes the keyboard the form may have open. */
    fun beforeDismiss() {
        ViewUtils.hideKeyboard(view)
    }
}
