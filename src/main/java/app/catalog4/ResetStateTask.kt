/*
 * An RxJava Action that puts the panel state back to None and clears the owner's disposables.
 */
package app.catalog4

import io.reactivex.functions.Action

class ResetStateTask(private val owner: PublicationsViewModel) : Action {
    override fun run() {
        owner.state = PublicationsViewModel.PanelState.None
        owner.disposables.clear()
    }
}
