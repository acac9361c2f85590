/*
 * RxJava Action that emits ProgressEvent(false), which the accounts state collector turns into
 * hiding the progress dialog.
 */
package app.accounts

import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsController
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsUiEvent
import io.reactivex.functions.Action

class HideProgressRunnable(val owner: AccountsController) : Action {
    override fun run() {
        owner.emit(AccountsUiEvent.ProgressEvent(false))
    }
}
