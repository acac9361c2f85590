package flow.ui

import androidx.lifecycle.ViewModel
import app.layout2.Article
import app.articledetails.ArticleListener
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import app.config.AppConfiguration
import app.di3.AppContext
import flowview.FlowItemListener
import app.collections3.HomeFeedAdapter
import app.reading.helpers.PageFitter
import app.layout2.Restrictions as RenderFlags

/**
 * The controllers and article start as null and are assigned after construction.
 */
class ArticlePreviewViewModel(
    val articlePreviewLayoutManager: PageFitter,
    val appConfiguration: AppConfiguration
) : ViewModel() {

    /**
     * Taken from AppContext when the view model is created, not passed in.
     */
    val translationController = AppContext.getInstance().translation
    var pdfDocumentController: ArticleCardLayout? = null
    /** The router's listener that the flow fragments hand their feeds' items. */
    lateinit var internalListener: FlowItemListener
    var readingController: RenderFlags? = null
    var nativeFlowController: ArticlePopupPresenter? = null
    var navigationController: HomeFeedAdapter? = null
    var article: Article? = null

    /** The screen the flows were opened from: told when a flow closes with an article, when the flows are gone, and of comment actions. */
    var flowListener: ArticleListener? = null

    /**
     * Only the popup presenter is detached: its host and popup actions are cleared and its
     * subscriptions disposed.
     */
    override fun onCleared() {
        nativeFlowController?.apply {
            host = null
            subscriptions.dispose()
            currentPopup?.actions = null
        }
    }
}
