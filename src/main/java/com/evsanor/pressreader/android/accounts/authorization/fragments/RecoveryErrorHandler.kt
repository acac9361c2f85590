/*
 * Reports a failed password recovery by setting RecoveryStateError; the argument must be a
 * Throwable or the cast throws.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

internal class RecoveryErrorHandler(private val viewModel: AuthorizationViewModel) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        viewModel.setState(AuthorizationState.RecoveryStateError(error as Throwable))
    }
}
