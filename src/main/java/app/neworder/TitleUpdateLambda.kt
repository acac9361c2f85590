/*
 * A success callback that writes the loaded title and the captured catalogId into a copy of the
 * presenter's current state, the counterpart of ErrorStateLambda's empty title.
 */
package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter

class TitleUpdateLambda(
    private val host:IssuePresenter,
    private val catalogId: String
) : (String) -> Unit {
    override fun invoke(loadedTitle: String) {
        host.updateState(host.store.state.value.copy(
            title = loadedTitle,
            catalogId = catalogId,
        ))

    }

}
