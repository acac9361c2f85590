/*
 * An RxJava Action that reloads the newspapers through its owning view model.
 */
package app.catalog4

import io.reactivex.functions.Action

class RefreshTask(private val owner: PublicationsViewModel) : Action {
    override fun run() {
        owner.loadNewspapers()
    }
}
