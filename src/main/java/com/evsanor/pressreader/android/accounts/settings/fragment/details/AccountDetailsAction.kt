package com.evsanor.pressreader.android.accounts.settings.fragment.details

import com.evsanor.pressreader.android.core.Service
import mvi.ViewEffect

/** What [AccountDetailsViewModel] asks the account details screen to do. */
sealed class AccountDetailsAction : ViewEffect {
    data class ShowServiceInfo(val serviceName: String?) : AccountDetailsAction()

    data class ShowProviderSettings(val tag: String, val service: Service) : AccountDetailsAction()

    /** Opens the provider's sign-in page at [url]. */
    data class ShowProviderAuth(val tag: String, val url: String) : AccountDetailsAction()

    data class ShowProviderLogin(val tag: String) : AccountDetailsAction()

    data class ShowLoading(val show: Boolean) : AccountDetailsAction()

    data class ShowError(val message: String?) : AccountDetailsAction()

    object SignOut : AccountDetailsAction()

    object OpenProfileEditor : AccountDetailsAction()

    object Logout : AccountDetailsAction()

    object OpenSubscriptionManagement : AccountDetailsAction()

    object ShowChooseWhoPays : AccountDetailsAction()

    /** Opens [url], signed in with [token] when there is one. */
    data class OpenAuthUrl(val url: String, val token: String?) : AccountDetailsAction()
}
