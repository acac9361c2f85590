package sharing

import android.app.Activity

/**
 * Receives a page set's direct link and shares it.
 */
class PageSetShareConsumer(
    private val shareManager: ShareManager,
    private val activity: Activity?
) : (Any?) -> Any? {

    override fun invoke(url: Any?) {
        shareManager.share(activity, null, url as String?)
    }
}
