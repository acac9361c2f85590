/*
 * RxJava Action that asks the stored BundlesViewModel to refresh when run.
 */
package app.purchase

import io.reactivex.functions.Action

class DeferredRunnable(val obj: BundlesViewModel) : Action {
    override fun run() {
        obj.refresh()
    }
}
