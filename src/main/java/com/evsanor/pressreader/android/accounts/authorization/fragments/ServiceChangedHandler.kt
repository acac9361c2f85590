package com.evsanor.pressreader.android.accounts.authorization.fragments

import app.authdialog.AuthHost
import com.evsanor.pressreader.android.core.Service

internal class ServiceChangedHandler(
    private val viewModel: AuthorizationViewModel,
    private val provider: AuthHost
) : (Service) -> Unit {
    /**
     * The fetched service is ignored; only the provider from the triggering event is reported.
     */
    override fun invoke(p1: Service) {
        viewModel.emitAction(AuthorizationEffect.OnServiceChanged(provider))
    }
}
