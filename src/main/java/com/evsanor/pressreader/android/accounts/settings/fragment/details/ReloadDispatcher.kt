/*
 * Subscribe callback that emits ShowLoading(true) when a subscription starts, ignoring the
 * disposable it receives.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

class ReloadDispatcher(
    val viewModel: AccountDetailsViewModel
) : (io.reactivex.disposables.Disposable) -> Unit {
    override fun invoke(disposable: io.reactivex.disposables.Disposable) {
        viewModel.emitAction(AccountDetailsAction.ShowLoading(true))
    }
}
