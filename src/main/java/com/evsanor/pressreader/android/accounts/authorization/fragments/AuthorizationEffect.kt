/*
 * One-off effects the authorization view model emits: sign-in providers keyed by name, disabling
 * account add, and a service change result.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import app.authdialog.AuthHost
import mvi.ViewEffect

interface AuthorizationEffect : ViewEffect {
    data class SocialOptionProvided(val map: Map<String, AuthHost>) : AuthorizationEffect
    data object DisableAccountAdd : AuthorizationEffect
    data class OnServiceChanged(val provider: AuthHost? = null) : AuthorizationEffect
}
