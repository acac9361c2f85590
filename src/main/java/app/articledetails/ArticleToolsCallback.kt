/*
 * Forwards each action of an article tools block to the presenter, always for the one Article
 * given at construction.
 */
package app.articledetails

import android.view.View
import app.di3.AppContext
import app.layout2.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import kotlin.math.roundToInt

class ArticleToolsCallback(
    private val presenter: ArticlePresenter,
    private val page: Article
) : ArticleToolsBlock.Listener {

    override fun onExternalShare() {
        val service = presenter.service
        // External share does nothing while the presenter has no service; otherwise the caption
        // text, which may be null, goes to the share helper.
        if (service != null) {
            val shareHelper = AppContext.getInstance().shareHelper
            val activity = presenter.fragment.requireActivity()
            shareHelper.share(activity, this.page.getCaption(true)?.text, null)
        }
    }

    override fun onArticleChanged() {
        presenter.onArticleChanged(this.page)
    }

    override fun onDownload() {
        presenter.downloadArticle(this.page)
    }

    override fun onPreview(anchor: View) {
        // The anchor's x and y are relative to its parent and are rounded to whole pixels, so 12.5
        // becomes 13 and 12.4 becomes 12.
        val pointX = anchor.x.roundToInt()
        val pointY = anchor.y.roundToInt()
        presenter.onPreviewClick(this.page, pointX, pointY, anchor)
    }

    override fun onShare() {
        // Nothing happens when the presenter has no menu helper.
        presenter.menuHelper?.shareArticle(this.page)
    }
}
