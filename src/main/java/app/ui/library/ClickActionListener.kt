/*
 * Handles clicks for three targets chosen by kind: a download progress view, an article tool
 * block's menu, and a local store toolbar's back action.
 */
package app.ui.library

import android.view.View
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import navigation.NavigationController

// kind picks which of the merged click handlers runs for target.
class ClickActionListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val container = target as DownloadProgressView
                val model = container.model
                // Nothing happens when the view has no model or its context resolves to no
                // activity.
                model?.let { downloadModel ->
                    val activity = NavigationController.ActivityResolver.resolve(container.context)
                    activity?.let { resolvedActivity ->
                        val currentState = downloadModel.stateRelay.value
                        // The click is also dropped while the state relay holds no value, since
                        // the handler needs the current state.
                        if (currentState != null) {
                            downloadModel.onClick.invoke(resolvedActivity, view, currentState)
                        }
                    }
                }
            }
            1 -> {
                (target as ArticleToolsBlock.Listener).onMenuClick(view)
            }
            else -> {
                // Any kind other than 0 or 1 ends here and sends a back press to the toolbar's
                // activity.
                NavigationController.ActivityResolver.resolve((target as LocalStoreToolBar).context).onBackPressed()
            }
        }
    }
}
