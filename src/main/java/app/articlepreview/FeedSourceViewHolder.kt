/*
 * Binds a feed card showing a publication's page set: page thumbnails, masthead, page count and
 * issue date. bind() looks the publication up in the catalog, and when it has download info, it
 * builds a masthead URL from the image server and calls bindPageSet directly. Otherwise it loads
 * the page set through Rx, and PageSetSuccessHandler or PageSetErrorHandler runs on the main
 * thread and calls back into bindPageSet. recycle() clears the thumbnail and disposes any pending
 * load, so a late result never binds onto a reused view.
 */
package app.articlepreview

import android.view.View
import android.widget.TextView

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView

import app.feed.ArticleItem
import app.feed.PageSetModel
import app.articledetails.ReadingSource
import app.reading.helpers.PageFitter
import lanrirel.HomeFeedListener
import cards.ArticleCardLayout

import app.di3.AppContext
import data.PageSetExtensions
import display.DensityUtils
import thumbnail.ThumbnailGlideModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.feed.model.FeedSource
import app.feeddata.PageItem
import app.images.ImageServer
import app.network.ConnectivityUtils

class FeedSourceViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {
    /**
     * Holds the page-set loads started by bind(); recycle() clears them.
     */
    private val disposables = CompositeDisposable()
    val statusView = view.findViewById(R.id.status) as TextView

    private val pagesAmountView = view.findViewById(R.id.tv_pages_amount) as TextView
    private val dateView = view.findViewById(R.id.tv_date) as TextView

    private val pageSetView = view.findViewById(R.id.pages_frame) as PageSetView
    val contextMenuView: View = view.findViewById(R.id.image_contextMenu)

    /**
     * Set on every bind(); reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: Service

    override fun recycle() {
        with (pageSetView) {
            ThumbnailGlideModule.clearView(context, imageView)
        }

        disposables.clear()
    }

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        cardLayout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // Smart cast: it throws ClassCastException if the item is not a PageSetModel, and it lets
        // model.pageSet be read below.
        model as PageSetModel

        this.service = service

        val pageSet = model.pageSet

        val publication = AppContext.getInstance().getCatalog().findPublication(null, pageSet.cid)

        if (publication != null && publication.download != null) {
            // This pixel size is sent as the height query parameter of the masthead URL.
            val logoHeight =
                statusView.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

            val context = statusView.context
            val isLowDataMode = ConnectivityUtils.isOnline(context)

            val logoUrl = if (publication.download != null) {
                // The colour image is used unless isLowDataMode is true, then the white image,
                // else null; e.g. with no colorImageId and a whiteImageId set, the URL is baseUrl
                // + whiteImageId + "?encoding=png&height=" + logoHeight.
                when {
                    publication.download.colorImageId != null && !isLowDataMode -> {
                        // Throws if the image server is not resolved yet (no
                        // ImageServer).
                        val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl

                        "$baseUrl${publication.download.colorImageId}?encoding=png&height=$logoHeight"
                    }
                    publication.download.whiteImageId != null -> {
                        val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl

                        "$baseUrl${publication.download.whiteImageId}?encoding=png&height=$logoHeight"
                    }
                    else -> {
                        // With no URL, loadMasthead gets only the title.
                        null
                    }
                }
            } else {
                null
            }

            bindPageSet(pageSet, publication.title, logoUrl, publication.hasArchive, listener, articlePreviewLayoutManager)
        } else {
            // The publication isn't in the catalog, so it is loaded first
            val disposable = PageSetExtensions.loadPageSet(service, pageSet.issueId)
                .map(PageSetCollectionLambda(service))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PageSetSuccessHandler(this, pageSet, listener, articlePreviewLayoutManager), PageSetErrorHandler(this, pageSet, listener, articlePreviewLayoutManager))

            // Tracked so recycle() can cancel it.
            disposables.add(disposable)
        }
    }

    fun bindPageSet(
        pageSet: FeedSource,
        title: String?,
        imageUrl: String?,
        hasArchive: Boolean,
        listener: HomeFeedListener,
        layoutManager: PageFitter
    ) {
        pageSetView.setOuterPaddingNeeded(false)

        val pages = pageSet.pages
        pageSetView.setPages(pages, pageSet.selectedIndex, hasArchive, false, listener, layoutManager)

        ArticleViewHelper.loadMasthead(statusView, title, imageUrl)

        // The format string is chosen by page count: 1 page uses the singular string, and 3 pages
        // use the plural string formatted with 3.
        pagesAmountView.text = pagesAmountView.context.getString(
            if (pages.size == 1) {
                R.string.article_flow_bookmarks_page_set_page_amount
            } else {
                R.string.article_flow_bookmarks_page_set_pages_amount
            }
        ).format(pages.size)

        // Multi-page sets get 2dp right and bottom padding plus a stacked background; the
        // single-page branch resets both, because the view may keep them from an earlier bind.
        if (pages.size > 1) {
            pageSetView.setPadding(0, 0, DensityUtils.dpToPx(2), DensityUtils.dpToPx(2))
            pageSetView.setBackgroundResource(R.drawable.bookmarks_multiple_page_set_background)
        } else {
            pageSetView.setPadding(0, 0, 0, 0)
            pageSetView.setBackgroundResource(android.R.color.transparent)
        }

        // Expects at least one page, and the first must be a PageItem. Otherwise this
        // throws.
        dateView.text = (pages[0] as PageItem).issueDateText

        // Both listeners are replaced on every bind, so a recycled card never acts on an earlier
        // page set.
        itemView.setOnClickListener(PageSetClickListener(pageSet, listener))
        contextMenuView.setOnClickListener(PageSetListener(listener, pageSet, this))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
