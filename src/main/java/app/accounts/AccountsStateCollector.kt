/*
 * Routes accounts-screen UI events from a flow to the fragment while it is resumed. Most events
 * call fragment members directly, while opening account details and confirming deletion are built
 * here. The collection suspends inside repeatOnLifecycle, so a caller must launch it in its own
 * coroutine.
 */
package app.accounts

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.settings.dialogs.AccountsRetryClickListener
import app.settings.dialogs.LocationSettingsClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsUiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectAccountsState(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<AccountsUiEvent>,
    fragment: AccountsFragment
) {
    // Starts collecting each time the owner reaches RESUMED and cancels when it drops below that
    // state. The call returns only once the owner is destroyed.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest would cancel an earlier event's handling when a newer event arrives, but
        // no branch here suspends, so each one runs to completion.
        stateFlow.collectLatest { uiEvent ->
            when (uiEvent) {
                is AccountsUiEvent.ShowItemEvent -> fragment.showItem(uiEvent.item)
                AccountsUiEvent.RefreshEvent -> fragment.refresh()
                is AccountsUiEvent.MenuEvent -> fragment.menuFragment?.show(uiEvent.menu)
                is AccountsUiEvent.OpenDetailsEvent -> openDetails(
                    uiEvent.serviceId,
                    fragment
                )
                AccountsUiEvent.DeleteConfirmEvent -> showDeleteConfirmation(fragment)
                is AccountsUiEvent.ProgressEvent -> {
                    if (uiEvent.inProgress) {
                        fragment.showProgressDialog()
                    } else {
                        fragment.hideProgressDialog()
                    }
                }
                AccountsUiEvent.ShowPageEvent -> fragment.pageController.openPage(
                    fragment.routerFragment
                )
            }
        }
    }
}

private fun openDetails(serviceId: Long?, fragment: AccountsFragment) {
    val accountDetails = AccountDetailsFragment().apply {
        arguments = bundleOf(
            "service_id" to serviceId,
            "need_show_avatar" to true,
            "hide_toolbar" to true
        )
    }
    // In a two-pane layout the details open through the main router, otherwise through the detail
    // router. If the chosen router is null, nothing opens.
    if (fragment.isTwoPane) {
        fragment.mainRouter?.open(accountDetails)
    } else {
        fragment.detailRouter?.open(accountDetails)
    }
}

private fun showDeleteConfirmation(fragment: AccountsFragment) {
    // Nothing is shown when the fragment has no activity. Each button's listener is built with
    // kind 1 and the fragment.
    fragment.activity?.let {
        val builder = AlertDialog.Builder(
            it,
            R.style.Theme_Pressreader_Info_Dialog_Alert
        )
        builder.setTitle(R.string.delete_account_confirmation_title)
            .setMessage(R.string.delete_account_confirmation_body)
            .setPositiveButton(R.string.btn_yes, LocationSettingsClickListener(1, fragment))
            .setNegativeButton(R.string.btn_no, AccountsRetryClickListener(1, fragment))
        builder.show()
    }
}
