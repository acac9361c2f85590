package com.evsanor.pressreader.android.accounts.authorization.fragments

internal class ServiceErrorHandler(
    private val viewModel: AuthorizationViewModel
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // On failure the effect carries no provider, so observers see null.
        viewModel.emitAction(AuthorizationEffect.OnServiceChanged())
    }
}
