package com.evsanor.pressreader.android.accounts.settings.fragment.list

import com.evsanor.pressreader.android.core.Service

/** What the accounts screen's user did; [AccountsController.perform] answers it. */
sealed class AccountsListAction {
    /** The negative button of the delete confirmation: nothing is removed, the list is shown again. */
    object Retry : AccountsListAction()

    /** The positive button of the delete confirmation: the selected account is removed. */
    object LocationSettings : AccountsListAction()

    data class Open(val service: Service) : AccountsListAction()

    data class Menu(val service: Service) : AccountsListAction()

    data class Toggle(val service: Service) : AccountsListAction()

    data class Delete(val service: Service) : AccountsListAction()
}
