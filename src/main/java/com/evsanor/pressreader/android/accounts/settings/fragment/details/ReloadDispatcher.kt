package com.evsanor.pressreader.android.accounts.settings.fragment.details

/**
 * Used as a callback that receives a disposable. It ignores the disposable and only shows the
 * loading indicator.
 */
class ReloadDispatcher(
    val viewModel: AccountDetailsViewModel
) : (vu.b_2) -> Unit {
    override fun invoke(disposable: vu.b_2) {
        viewModel.emitAction(AccountDetailsAction.ShowLoading(true))
    }
}
