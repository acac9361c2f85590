/*
 * Emits OnServiceChanged with the provider captured at construction once the default fetch
 * succeeds, ignoring the fetched value.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import app.authdialog.AuthHost

internal class ServiceChangedHandler(
    private val viewModel: AuthorizationViewModel,
    private val provider: AuthHost
) : (Any?) -> Unit {
    override fun invoke(fetchedService: Any?) {
        viewModel.emitAction(AuthorizationEffect.OnServiceChanged(provider))
    }
}
