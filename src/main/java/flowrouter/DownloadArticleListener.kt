package flowrouter

import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import textview.TextViewActions

/**
 * The router's answer to the auto-translation prompt: whichever way the reader answers, the
 * deferred callback (reopening the article in the chosen language) runs while the router is
 * still attached.
 */
class DownloadArticleListener(private val callback: Runnable?, private val fragment: FlowRouterFragment) : TextViewActions.Listener {

    override fun onOpen() {
        if (fragment.isAdded) callback?.run()
    }

    override fun onClose() {
        if (fragment.isAdded) callback?.run()
    }
}
