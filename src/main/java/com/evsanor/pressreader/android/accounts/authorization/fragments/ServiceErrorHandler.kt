/*
 * Emits OnServiceChanged with no provider when the default service fetch fails, ignoring the
 * error.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

internal class ServiceErrorHandler(
    private val viewModel: AuthorizationViewModel
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        viewModel.emitAction(AuthorizationEffect.OnServiceChanged())
    }
}
