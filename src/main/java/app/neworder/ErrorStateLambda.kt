/*
 * An error callback that ignores the throwable and replaces the presenter state with a copy whose
 * title is empty and whose catalogId is the captured one.
 */
package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter

class ErrorStateLambda(
    private val host: IssuePresenter,
    private val catalogId: String,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        host.updateState(host.store.state.value.copy(
            title = "",
            catalogId = catalogId,
        ))
    }

}
