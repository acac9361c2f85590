/*
 * Inputs the authorization view model handles in onEvent, where each case is sent to one private
 * handler.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.content.Intent
import app.authdialog.AuthHost
import mvi.ViewEvent

sealed interface AuthorizationEvent : ViewEvent {
    data class RecoveryAction(val userName: String) : AuthorizationEvent
    data class OnServiceChangeRequired(val provider: AuthHost) : AuthorizationEvent
    data object OnGetOpenProvider : AuthorizationEvent
    data object BindNewSocialOptions : AuthorizationEvent
    data object SendServiceEvent : AuthorizationEvent
    /**
     * Carries a platform activity result unchanged, so its request code, result code and nullable
     * intent reach the provider manager as they were.
     */
    data class SocialNetworkActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) :
        AuthorizationEvent

    /**
     * Carries no data; the view model answers it by resetting every manageAccount provider.
     */
    data object SocialNetworkPermissionResult : AuthorizationEvent
}
