package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter

class TitleUpdateLambda(
    private val host:IssuePresenter,
    private val catalogId: String
) : (String) -> Unit {
    /**
     * Receives the loaded title; catalogId comes from construction, not from the callback.
     */
    override fun invoke(p1: String) {
        host.updateState(host.store.state.value.copy(
            title = p1,
            catalogId = catalogId,
        ))

    }

}
