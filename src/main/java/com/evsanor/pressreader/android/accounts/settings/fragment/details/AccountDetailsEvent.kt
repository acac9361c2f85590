package com.evsanor.pressreader.android.accounts.settings.fragment.details

import app.authdialog.AuthProvider
import mvi.ViewEvent

/** What the account details screen posts to [AccountDetailsViewModel]. */
sealed class AccountDetailsEvent : ViewEvent {
    object ServiceInfoClicked : AccountDetailsEvent()

    /** A sign-in provider row under [tag]; a null [provider] is the current service's own. */
    data class ProviderClicked(val tag: String, val provider: AuthProvider?) : AccountDetailsEvent()

    data class IncludeBookmarksChanged(val enabled: Boolean) : AccountDetailsEvent()

    data class IncludeThumbnailsChanged(val enabled: Boolean) : AccountDetailsEvent()

    /** Cancels the user's bundle product [bundleId]. */
    data class CancelBundle(val bundleId: Int) : AccountDetailsEvent()

    object SignOutClicked : AccountDetailsEvent()

    object SignOutConfirmed : AccountDetailsEvent()

    object ProfileEditorClicked : AccountDetailsEvent()

    object LogoutClicked : AccountDetailsEvent()

    object Refresh : AccountDetailsEvent()

    object ProfileImageRequested : AccountDetailsEvent()

    object SubscriptionManagementClicked : AccountDetailsEvent()

    object ChooseWhoPaysClicked : AccountDetailsEvent()

    object ShareIdentityDataToggled : AccountDetailsEvent()

    /** Removes the link to the external system profile [profileId]. */
    data class UnlinkExternalSystem(val profileId: String) : AccountDetailsEvent()

    /** Signs in to the external system profile [profileId]. */
    data class ExternalSystemLoginClicked(val profileId: String) : AccountDetailsEvent()

    /** The user info view's buttons. */
    object PrimaryClick : AccountDetailsEvent()

    object SecondaryClick : AccountDetailsEvent()

    object TertiaryClick : AccountDetailsEvent()
}
