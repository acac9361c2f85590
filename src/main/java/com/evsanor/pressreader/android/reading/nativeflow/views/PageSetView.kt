/*
 * Shows the thumbnail of one chosen page from a page set and can open that page's issue when
 * tapped. setPages stores the feed listener, picks the page and sets up or removes the tap
 * handler. It then cancels any earlier thumbnail load, clears the image and starts loadThumbnail.
 * loadThumbnail resolves the preview address on an IO thread and hands it to Glide on the main
 * thread. Manager forwards to the listener that setPages stored. thumbnailLoad is the one running
 * load, cancelled whenever a newer page is set and when the view leaves the window.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.account.PreviewClient
import app.catalog3.ImageUrlProvider
import app.feeddata.PageItem
import app.gallery.ServiceProvider
import app.reading.helpers.PageFitter
import app.reading.helpers.PageSetClickListener
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lanrirel.HomeFeedListener

/**
 * One page of a page set: the thumbnail of the selected page. A tap opens the page's issue through
 * [manager].
 */
class PageSetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    val imageView: ImageView = ImageView(context)

    /**
     * Opens an issue of the set through the feed's listener.
     */
    inner class Manager {
        // Does nothing until setPages has stored a non-null listener.
        fun openNewspaper(newspaperInfo: NewspaperInfo) {
            listener?.onNewspaperSelected(newspaperInfo)
        }
    }

    @JvmField
    val manager = Manager()

    private var listener: HomeFeedListener? = null
    /**
     * Kept so that a load for a page that has since been replaced, or for a detached view, can be
     * disposed before its result is shown.
     */
    private var thumbnailLoad: Disposable? = null

    init {
        // With the image's WRAP_CONTENT height, this lets the view's height follow the page's
        // aspect ratio.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Whether the page keeps a margin around it; without one it fills the view.
     */
    fun setOuterPaddingNeeded(needed: Boolean) {
        // 8 dp in whole pixels, e.g. 24 px at density 3.0.
        val margin = if (needed) (8 * resources.displayMetrics.density).toInt() else 0
        (imageView.layoutParams as LayoutParams).setMargins(margin, margin, margin, margin)
        // The margins are changed on the existing params in place, so a new layout pass is needed
        // to apply them.
        imageView.requestLayout()
    }

    /**
     * Shows the page at selectedIndex (the first when out of range). rightToLeft mirrors the
     * page for right-to-left issues; with clickable set a tap opens the page's issue.
     */
    fun setPages(
        pages: List<*>?,
        selectedIndex: Int,
        rightToLeft: Boolean,
        clickable: Boolean,
        listener: HomeFeedListener?,
        fitter: PageFitter?
    ) {
        this.listener = listener
        // Entries that are not PageItem are dropped before indexing, so selectedIndex counts page
        // items only; a null list gives no page.
        val items = pages.orEmpty().filterIsInstance<PageItem>()
        // getOrNull covers negative and too-large indices, e.g. index 5 of 3 pages falls back to
        // the first; an empty list leaves page null.
        val page = items.getOrNull(selectedIndex) ?: items.firstOrNull()
        layoutDirection = if (rightToLeft) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
        if (clickable && page != null) {
            // The tap is handled by PageSetClickListener, which is given this view and the chosen
            // page.
            setOnClickListener(PageSetClickListener(0, this, page))
        } else {
            setOnClickListener(null)
            // Needed after the line above, because View.setOnClickListener makes the view
            // clickable even when given null.
            isClickable = false
        }
        // Disposing first keeps a slower, earlier load from replacing the newer page's thumbnail.
        // Clearing the image keeps the old page from showing while the new one loads, or when
        // there is no page.
        thumbnailLoad?.dispose()
        imageView.setImageDrawable(null)
        if (page != null) {
            loadThumbnail(page)
        }
    }

    private fun loadThumbnail(page: PageItem) {
        // The request names the page by its catalog id, page number, issue date and version, at
        // the page's thumbnail width.
        val request = PreviewClient.PreviewRequest(
            cid = page.cid,
            page = page.pageNumber,
            dateDigits = page.issueDate,
            version = page.issueVersion,
            width = page.thumbnailWidth
        )
        thumbnailLoad = Single.fromCallable {
            // blockingGet is acceptable here because the callable runs on the IO scheduler, not
            // the main thread.
            val baseUrl = ImageUrlProvider.getThumbnails(ServiceProvider.getService()).blockingGet()
            // The preview comes back as a pair whose two parts joined make the image address; a
            // null result becomes an empty string, which the subscriber skips.
            PreviewClient().fetchPreview(baseUrl, request)?.let { it.first + it.second } ?: ""
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                if (url.isNotEmpty()) {
                    // Runs on the main thread because of observeOn above; failures of the whole
                    // chain only get logged.
                    Glide.with(imageView).load(url).into(imageView)
                }
            }, { error -> logging.Logger.log(error) })
    }

    override fun onDetachedFromWindow() {
        // Stops a pending load from reaching an image that is no longer shown.
        thumbnailLoad?.dispose()
        super.onDetachedFromWindow()
    }
}
