package com.evsanor.pressreader.android.accounts.settings.fragment.list

import com.evsanor.pressreader.android.core.Service

/** What [AccountsController] asks the accounts screen to do; app.accounts.collectAccountsState runs them. */
sealed class AccountsUiEvent {
    /** Marks [item] as the account the screen is about. */
    data class ShowItemEvent(val item: Service) : AccountsUiEvent()

    /** Lists the accounts again. */
    object RefreshEvent : AccountsUiEvent()

    /** Offers the actions on the account [menu]. */
    data class MenuEvent(val menu: Service) : AccountsUiEvent()

    /** Opens the details of the account [serviceId]. */
    data class OpenDetailsEvent(val serviceId: Long?) : AccountsUiEvent()

    /** Asks the user to confirm removing the selected account. */
    object DeleteConfirmEvent : AccountsUiEvent()

    data class ProgressEvent(val inProgress: Boolean) : AccountsUiEvent()

    /** No account is left: the More page takes the screen's place. */
    object ShowPageEvent : AccountsUiEvent()
}
