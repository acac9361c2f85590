package sharing

import android.app.Activity
import navigation.NavigationController

/**
 * Shares articles, issues and page sets. [shareSource] turns what is shared into a link; [share]
 * offers the text and link to the apps that share text.
 */
class ShareManager(private val navigation: NavigationController) {

    @JvmField
    val shareSource = ShareSource()

    /**
     * Nothing is shared without a running activity.
     */
    fun share(activity: Activity?, text: String?, url: String?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        navigation.share(activity, text ?: "", url)
    }
}
