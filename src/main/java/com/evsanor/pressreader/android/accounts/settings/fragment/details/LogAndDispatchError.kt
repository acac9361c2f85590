/*
 * Error callback that logs the throwable at debug level first, then emits ShowError with its
 * message.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

class LogAndDispatchError(
    val viewModel: AccountDetailsViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        timber.log.Timber.Forest.d(error)
        viewModel.emitAction(AccountDetailsAction.ShowError(error.message))
    }
}
