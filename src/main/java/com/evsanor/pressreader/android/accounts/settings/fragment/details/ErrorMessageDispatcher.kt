/*
 * Error callback that emits ShowError with the throwable's message on the view model, then logs
 * it.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

class ErrorMessageDispatcher(
    val viewModel: AccountDetailsViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.emitAction(AccountDetailsAction.ShowError(error.message))
        timber.log.Timber.Forest.d(error)
    }
}
