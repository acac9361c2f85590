package app.purchase

import xu.a_2

class DeferredRunnable(val obj: BundlesViewModel) : a_2 {
    /**
     * Calls refresh on every run; the view model stays referenced while this runnable lives.
     */
    override fun run() {
        obj.refresh()
    }
}
