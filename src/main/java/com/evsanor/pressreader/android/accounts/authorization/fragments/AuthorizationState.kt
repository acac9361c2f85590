/*
 * States the authorization view model sets, starting from Idle; the recovery states follow a
 * password recovery request from in progress to error or success.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import app.authdialog.AuthHost
import mvi.SettingsItemSource

sealed interface AuthorizationState : SettingsItemSource {
    data object ShowLoading : AuthorizationState
    data object HideLoading : AuthorizationState
    data class HideLoadingAndFinish(val canceled: Boolean, val allowAskingEmailConsent: Boolean) : AuthorizationState
    data object Idle : AuthorizationState
    data object RecoveryInProgressState : AuthorizationState
    /**
     * provider is null when no manageAccount provider matches the view model's providerKey.
     */
    data class SocialProviderState(val provider: AuthHost?) : AuthorizationState
    data class RecoveryStateError(val error: Throwable) : AuthorizationState
    data class RecoveryStateSuccess(val userName: String) : AuthorizationState
}
