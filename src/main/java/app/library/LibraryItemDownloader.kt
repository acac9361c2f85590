/*
 * Drives the download of one library item. startDownload runs loadActivation on an IO thread,
 * which fetches an activation response from a randomly chosen license URL, SAX-parses it through
 * element listeners built on this downloader, then stores the derived values on the item and saves
 * it. Each DownloadTask pairs a flag bit of the item's state with a target file and a URL list,
 * and submits one DownloadRequest at a time to the shared ThreadPoolManager. AtomicReference slots
 * set by compare-and-set keep a second caller from starting a duplicate widget request, cleanup
 * task or active request. computeProgress merges the tasks into one percentage, and cancelAll and
 * removeTask cancel requests and take them out of the executor queue.
 */
package app.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.sax.RootElement
import android.text.TextUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeParser
import app.account.AffiliationHolder
import app.account.NetworkUtils
import app.account.ThreadPoolManager
import app.articles2.ArticleIndex
import app.auth.ListenerNotifier
import app.config.AppSettings
import bus.EventBus
import app.catalog3.ApiRequest
import app.config.AppConfiguration
import app.di3.AppContext
import app.download.notify.DownloadRequest
import event.Event
import app.feed.FeedItemFactory
import app.gallery.ErrorLogConsumer
import app.gallery.ServiceProvider
import app.layout2.IssueLayout
import app.layout3.ItemList
import app.layout3.PageSaveListener
import app.layout3.PageStartListener2
import app.listeners2.ConsumerAdapter
import app.listeners2.MainEventConsumer
import app.listeners2.MainEventHandler
import app.mylibrary.MyLibraryItemDbAdapter
import cards.ArticleCardLayout
import app.pdf.PageRange
import migration.ExpungeMigration
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

/**
 * The inner tasks read item through this downloader whenever they run, so they always use the
 * current value of this var.
 */
open class LibraryItemDownloader(@JvmField var item: MyLibraryItem, @JvmField val scheduler: ThreadPoolManager) {
    @JvmField
    val widgetTask = AtomicReference<DownloadRequest?>()
    @JvmField
    val coverTask = AtomicReference<DownloadRequest?>()
    @JvmField
    val pendingTask = AtomicReference<DownloadRequest?>()
    /**
     * Holds the FirstPageRenderTask that LayoutTask.onPrepare schedules, and cancelAll cancels it.
     */
    val cleanupTask = AtomicReference<ThreadPoolManager.CancellableTask?>()
    val appConfig: AppConfiguration = AppContext.component().appConfiguration()
    val articleIndex: ArticleIndex = AppContext.component().articleIndexProvider.get()

    /**
     * Guarded by synchronizing on the list itself. Readers iterate over the copy from
     * snapshotTasks, so a concurrent removeTask cannot disturb their loop.
     */
    val tasks = ArrayList<DownloadTask>(5)
    @JvmField
    val archiveTask = ArchiveTask()
    @JvmField
    val contentTask = ContentTask()
    @JvmField
    val notesTask = NotesTask()
    @JvmField
    val indexTask = IndexTask()
    @JvmField
    val layoutTask = LayoutTask()
    @JvmField
    val documentTask = DocumentTask()

    fun snapshotTasks(): ArrayList<DownloadTask> = synchronized(tasks) { ArrayList(tasks) }

    /** The user's settings; auto-download among them. */
    @JvmField
    val config: AppSettings = AppContext.getInstance().getUserSettings()

    /** The tasks that have not finished yet. */
    fun getPendingTasks(): ArrayList<DownloadTask> = ArrayList(snapshotTasks().filter { !it.finished })

    /**
     * Synchronized on this downloader, so overlapping calls parse and update the item one at a
     * time.
     */
    @Synchronized
    fun loadActivation(): Boolean {
        // No request is made without a stable network or license URLs, or once layoutTask already
        // has URLs. In those cases the result only reports whether layoutTask has URLs.
        if (!NetworkUtils.isNetworkStateStable() || item.licenseUrls.isEmpty() or layoutTask.entries.isNotEmpty()) {
            return layoutTask.entries.isNotEmpty()
        }

        // Parse the activation response of a randomly chosen host; the listeners store values on the item or in holders
        val urlExpirationHolder = AffiliationHolder<Date>()
        // Picks uniformly among the license URLs. For example, with three URLs, nextInt(3) yields
        // index 0, 1 or 2.
        val activation = item.licenseUrls[Random().nextInt(item.licenseUrls.size)]
        val root = RootElement("http://tempuri.org/", "ActivationResponse")
        root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(ItemSourceListener(this))
        root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(ItemJsonIdListener(this))
        root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(IssueIntGListener(this))
        // ExpirationDate and ExpirationTime write into the same urlExpirationHolder, so both text
        // values meet in one holder.
        root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(IssueDateListener(this, urlExpirationHolder))
        root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(IssueDateTimeListener(this, urlExpirationHolder))
        // These two holders are read only after parsing, to derive item.cachedId.
        val screenshotLevelIntHolder = AffiliationHolder<Int>()
        val maxNumberOfScreenshotIntHolder = AffiliationHolder<Int>()
        root.getChild("http://tempuri.org/", "DocumentOptions")
            .getChild("http://tempuri.org/", "ScreenshotProtectionLevel")
            .setEndTextElementListener(IssueHolderIntListener(screenshotLevelIntHolder))
        root.getChild("http://tempuri.org/", "DocumentOptions")
            .getChild("http://tempuri.org/", "EnableTTS")
            .setEndTextElementListener(IssueFlagOListener(this))
        root.getChild("http://tempuri.org/", "DocumentOptions")
            .getChild("http://tempuri.org/", "MaxNumberOfScreenshot")
            .setEndTextElementListener(IssueHolderIntListener2(maxNumberOfScreenshotIntHolder))
        root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(IssuePagesChangedListener(this))

        // ExpungeVersion and ExpungeID share one holder
        val expungeVersionHolder = AffiliationHolder<String>()
        root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(IssueFirstNonEmptyListener(expungeVersionHolder))
        root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(ItemTextCaptureListener(expungeVersionHolder))
        root.getChild("http://tempuri.org/", "DocumentInfo")
            .getChild("http://tempuri.org/", "IsRightToLeft")
            .setEndTextElementListener(ItemFlagOListener(this))
        root.getChild("http://tempuri.org/", "DownloadUrls")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemKeywordListener(this))
        root.getChild("http://tempuri.org/", "WordIndexUrls")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemAuthorListener(this))
        root.getChild("http://tempuri.org/", "SmartLayoutUrls")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemCategoryListener(this))
        // The SmartLayoutUrls2 listener fetches and stores articles during the parse itself, and
        // it is attached only when the smartLayout2 feature is on.
        if (appConfig.features.smartLayout2) {
            root.getChild("http://tempuri.org/", "SmartLayoutUrls2")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(LayoutUrlListener(this))
        }
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemTagListener(this))
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemSubjectListener(this))
        root.getChild("http://tempuri.org/", "ZoomUrls")
            .getChild("http://tempuri.org/", "Url")
            .setEndTextElementListener(ItemLanguageListener(this))
        root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(ActivationErrorListener(this))

        val pageRanges = ArrayList<PageRange>()
        val pageRangeHolder = AffiliationHolder<PageRange>()
        val partialDownloadUrls = root.getChild("http://tempuri.org/", "PartialDownloadUrls")
        val pageRange = partialDownloadUrls.getChild("http://tempuri.org/", "PageRange")
        // PageRangeListener and the nested Url listener share pageRangeHolder. The finished ranges
        // end up in pageRanges, which replaces item.pageRanges after a successful parse.
        pageRange.setStartElementListener(PageRangeListener(pageRangeHolder, pageRanges))
        val pageRangeUrl = pageRange.getChild("http://tempuri.org/", "Url")
        pageRangeUrl.setEndTextElementListener(IssueTagAddListener(pageRangeHolder))

        var pageList: ItemList? = null

        // Pages are only parsed while the item has none yet
        if (this.item.state.get() and 0x40 == 0) {
            // Each Page start hands the shared list and one IssueLayout for the item to
            // PageStartListener2. The end of Pages goes to PageSaveListener with the same list.
            val pages = root.getChild("http://tempuri.org/", "DocumentInfo")
                    .getChild("http://tempuri.org/", "Pages")
            val issueLayout = IssueLayout(this.item)
            val list = ItemList()
            pages.setEndElementListener(PageSaveListener(list))
            pages.getChild("http://tempuri.org/", "Page").setStartElementListener(PageStartListener2(list, issueLayout))
            pageList = list
        }
        ExpungeMigration.deleteExpunge(item)
        ExpungeParser(item, root.getChild("http://tempuri.org/", "DocumentInfo")
                .getChild("http://tempuri.org/", "Expunges"))

        try {
            // All listeners run synchronously inside this call. AssertionError is an Error, not an
            // Exception, so it needs its own catch. Either failure returns false and skips every
            // item update below.
            ApiRequest.parse(activation, root.contentHandler)
        } catch (ae: AssertionError) {
            timber.log.Timber.e(ae)
            return false
        } catch (ae: Exception) {
            timber.log.Timber.e(ae)
            return false
        }

        synchronized(this.item) {
            // The list is swapped whole under the item's lock. With no PageRange element it
            // becomes an empty list.
            item.pageRanges = pageRanges
        }

        // MaxNumberOfScreenshot takes precedence over ScreenshotProtectionLevel. A value of 3
        // gives cachedId 0 and a value of 0 gives 1. The protection level is copied unchanged only
        // when MaxNumberOfScreenshot is absent.
        if (null != maxNumberOfScreenshotIntHolder.value) {
            this.item.cachedId = (if (0 != maxNumberOfScreenshotIntHolder.value) 0 else 1)
        } else if (null != screenshotLevelIntHolder.value) {
            this.item.cachedId = screenshotLevelIntHolder.value
        }

        // If neither ExpungeVersion nor ExpungeID appeared, the holder is empty and expungeVersion
        // is set to its null value.
        this.item.expungeVersion = expungeVersionHolder.value
        this.item.downloadDate = Date()
        MyLibraryItemDbAdapter.updateDownloadDate(this.item)
        // Bit 0x40 is set only when pages were parsed in this call and at least one was collected.
        // A response without pages leaves the bit clear, so the next activation parses pages
        // again.
        if (null != pageList) {
            if (pageList.items?.size ?: 0 > 0) {
                // The read-modify-write happens under the lock on state, so a bit change made
                // under the same lock by another thread is not overwritten.
                synchronized(this.item.state) { this.item.state.set(this.item.state.get() or 0x40) }
                this.item.updateState()
            }
        }

        // A failure while posting the event is logged and reported, but the database update and
        // the true result still follow.
        try {
            val event = Event<Nothing>(this.item, -1, null)
            EventBus.instance.post(event)
        } catch (ex: Throwable) {
            timber.log.Timber.e(ex)
            AppContext.component().errorReporter.report(ex)
        }

        MyLibraryItemDbAdapter.update(item)
        return true
    }

    /**
     * Returns 0 to 100. A task counts as complete when its flagMask bit is set in the item state.
     */
    fun computeProgress(): Int {
        var max = 0L
        var total = 0L
        val tasks = snapshotTasks()
        // Real byte counts are used only when every task is done or knows its total size
        var match = true
        for (task in tasks) {
            match = match && ((item.state.get() and task.flagMask != 0) || task.bytesTotal != 0L)
        }
        for (task in tasks) {
            if (match) {
                // Exact mode: a complete task counts its file length on both sides, giving its
                // full share, and an incomplete one counts bytesDownloaded out of bytesTotal.
                total +=
                        if (item.state.get() and task.flagMask != 0) task.getFile().length() else task.bytesDownloaded
                max +=
                        if (item.state.get() and task.flagMask != 0) task.getFile().length() else task.bytesTotal
            } else {
                // Weighted mode uses bytesNeeded as each task's weight. Example: a complete task
                // weighing 34, plus a task weighing 60 at 30 of 120 bytes, gives total 34 +
                // 60*30/120 = 49 and max 94, hence 52. An incomplete task with unknown size adds 0
                // to total.
                max += task.bytesNeeded
                total +=
                        if (item.state.get() and task.flagMask != 0) task.bytesNeeded
                        else if (task.bytesTotal != 0L) task.bytesNeeded * task.bytesDownloaded / task.bytesTotal
                        else 0L
            }
        }
        // total is clamped to max, so the result never exceeds 100. With no tasks, or all weights
        // 0, max is 0 and the result is 0.
        return if (0L == max) 0 else
            ((if (total > max) max else total) * 100L * 1.0f / max).toInt()
    }

    val state: Int get() {
        return item.state.get()
    }

    fun clearCache() {
        // Clears bits 0x200 and 0x8, the flag masks of IndexTask and DocumentTask, along with bit
        // 0x1, before deleting the files those two tasks write to.
        synchronized(item.state) { item.state.set(item.state.get() and 0x209.inv()) }
        val layout = item.getLayoutDir()
        if (layout.exists()) {
            layout.delete()
        }
        val index = File(item.getRootDir(true), "index")
        if (index.exists()) {
            index.delete()
        }

        AppContext.component().downloadNotifier().onIssueRemoved(item)
    }

    open fun startDownload() {
        val message = "start $item"
        val logger = timber.log.Timber.Forest
        logger.tag("MyLibraryItemDownloader")
        logger.d(message)
        // loadActivation runs on an IO thread. Its Boolean result goes to DispatchingConsumer(0,
        // this) and any error to ErrorLogConsumer.
        io.reactivex.internal.operators.single.SingleFromCallable(Callable { loadActivation() })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.internal.observers.ConsumerSingleObserver(DispatchingConsumer(0, this), ErrorLogConsumer()))
    }

    fun loadCover() {
        // Returns at once while coverTask holds a request.
        if (null !== coverTask.get()) {
            return
        }
        // The masthead result is observed on the computation scheduler, with success handled by
        // MainEventConsumer(2, this) and errors by MainEventHandler(1, this).
        FeedItemFactory.fetchMastheads(ServiceProvider.getService(), item.cid ?: "")
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(io.reactivex.internal.observers.ConsumerSingleObserver(MainEventConsumer(2, this), MainEventHandler(1, this)))
    }

    fun updateWidget() {
        if (null !== widgetTask.get()) {
            return
        }
        val width = AppContext.component().context.resources.getDimensionPixelSize(R.dimen.widget_mylibrary_width)
        val skin = item.fetchSkin(width)
        // Without a skin URL for the widget width, nothing is downloaded and widgetTask stays as
        // it was.
        if (TextUtils.isEmpty(skin)) {
            return
        }

        val urls = ArrayList<String>()
        urls.add(skin!!)
        val request = DownloadRequest(10, urls, item.getThumbnailFile(), item)
        request.resultListener.set(DownloadCompletionListener(this))
        // The request is installed only into an empty slot. If another thread installed one first,
        // this call returns without executing its own request, so only the installed request is
        // submitted.
        while (!widgetTask.compareAndSet(null, request)) {
            if (null !== widgetTask.get()) {
                return
            }
        }

        scheduler.execute(request)
    }

    fun cancelAll() {
        // getAndSet(null) lets each request be taken and cancelled only once by concurrent
        // callers. Removing it from the executor queue stops a request that has not started yet
        // from running later.
        val request = widgetTask.getAndSet(null)
        if (null != request) {
            request.cancel()
            scheduler.executor.queue.remove(request)
        }
        for (task in snapshotTasks()) {
            val active = task.activeRequest.getAndSet(null)
            if (null != active) {
                active.cancel()
                scheduler.executor.queue.remove(active)
            }
        }
        cleanupTask.getAndSet(null)?.cancel()
    }

    /**
     * A null task is ignored. Otherwise the task's active request is cancelled as in cancelAll and
     * the task is dropped, so computeProgress and getPendingTasks stop counting it.
     */
    fun removeTask(task: DownloadTask?) {
        if (null != task) {
            val active = task.activeRequest.getAndSet(null)
            if (null != active) {
                active.cancel()
                scheduler.executor.queue.remove(active)
            }
            synchronized(tasks) {
                tasks.remove(task)
            }
        }
    }

    /**
     * flagMask is the item-state bit that marks the task complete, priority is passed to each
     * DownloadRequest, and bytesNeeded is the task's weight in computeProgress while exact sizes
     * are unknown.
     */
    inner abstract class DownloadTask(@JvmField val flagMask: Int,
                                      @JvmField val online: Boolean,
                                      val priority: Int,
                                      bytesNeeded: Int) {
        /** The downloader this task belongs to. */
        @JvmField
        val owner: LibraryItemDownloader = this@LibraryItemDownloader
        @JvmField
        var queued: Boolean = false
        @JvmField
        var finished: Boolean = false
        @JvmField
        var failed: Boolean = false
        /**
         * These fields are volatile so that computeProgress reading on another thread sees current
         * values. A bytesTotal of 0 means the size is not known yet.
         */
        @Volatile
        @JvmField
        var bytesDownloaded: Long = 0
        @Volatile
        @JvmField
        var bytesTotal: Long = 0
        @Volatile
        var bytesNeeded = bytesNeeded.toLong()
        @JvmField
        val entries = ArrayList<String>(6)
        /** The task's download URLs. */
        val items: ArrayList<String>
            get() = entries
        @JvmField
        val activeRequest = AtomicReference<DownloadRequest?>()

        /**
         * Works on the request already held in activeRequest and returns if there is none. With
         * URLs, the request is given the current entries and executed. With none,
         * ConsumerAdapter(2, ...) runs on an IO thread and its result reaches ListenerNotifier on
         * the computation scheduler.
         */
        fun submit() {
            val request = activeRequest.get() ?: return
            val e = entries
            if (e.isNotEmpty()) {
                val manager = scheduler
                request.urls = e
                manager.execute(request)
            } else {
                io.reactivex.internal.operators.single.SingleCreate(ConsumerAdapter(2, this@LibraryItemDownloader))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(io.reactivex.internal.observers.ConsumerSingleObserver(ListenerNotifier(this@LibraryItemDownloader), io.reactivex.internal.functions.Functions.ERROR_CONSUMER))
            }
        }

        abstract fun getFile(): File

        open fun onPrepare() {}

        /**
         * Builds the request with progress and result listeners before trying to install it. If
         * another thread installed one first, this request is dropped unused.
         */
        fun start() {
            if (null != activeRequest.get()) {
                return
            }
            val entries = entries
            val request = DownloadRequest(priority, entries, getFile(), item)
            request.progressListener.set(DownloadProgressListener(this))
            request.resultListener.set(DownloadResultListener(this))
            do {
                if (activeRequest.compareAndSet(null, request)) {
                    if (entries.isNotEmpty()) {
                        scheduler.execute(request)
                    } else {
                        // Because activeRequest now holds this request, submit finds it and takes
                        // its no-URL branch.
                        submit()
                    }
                    break
                } else if (null != activeRequest.get()) {
                    break
                }
            } while (true)
        }

    }

    /**
     * The six subclasses use distinct single-bit masks (16, 2048, 32, 512, 128 and 8), and
     * LayoutTask is the only one created with online false.
     */
    inner class ArchiveTask : DownloadTask(16, true, 5, 34) {
        override fun getFile(): File {
            return item.getPagesDir()
        }
    }

    inner class ContentTask : DownloadTask(2048, true, 5, 2) {
        override fun getFile(): File {
            return item.getSmallPagesDir()
        }
    }

    inner class NotesTask : DownloadTask(32, true, 1, 60) {
        override fun getFile(): File {
            return item.getZoomsDir()
        }
    }

    inner class IndexTask : DownloadTask(512, true, 5, 3) {
        override fun getFile(): File {
            return File(item.getRootDir(true), "index")
        }
    }

    inner class LayoutTask : DownloadTask(128, false, 1, 60) {
        override fun getFile(): File {
            return item.getPdfDir()
        }

        /**
         * Loads the layout first. For unpaid items it schedules FirstPageRenderTask on the common
         * pool at most once per empty cleanupTask slot, and the loop stops once this call or
         * another one has filled the slot.
         */
        override fun onPrepare() {
            item.ensureLayoutLoaded()
            if (!item.isPaid()) {
                if (null == cleanupTask.get()) {
                    val task = FirstPageRenderTask(this@LibraryItemDownloader)
                    do {
                        if (cleanupTask.compareAndSet(null, task)) {
                            ThreadPoolManager.COMMON.execute(task)
                            break
                        }
                    } while (null === cleanupTask.get())
                }
            }
        }
    }

    inner class DocumentTask : DownloadTask(8, true, 10, 1) {

        override fun getFile(): File {
            return item.getLayoutDir()
        }

        override fun onPrepare() {
            // Sets bit 0x400 on the value read through the downloader's state getter, saves the
            // state, and then starts PageRenderTask on the common pool.
            synchronized(item.state) { item.state.set(this@LibraryItemDownloader.state or 0x400) }
            item.updateState()
            ThreadPoolManager.COMMON.execute(PageRenderTask(this@LibraryItemDownloader))
        }
    }

    companion object {

        @JvmStatic
        fun renderPage(downloader: LibraryItemDownloader, dpi: Float, layout: ArticleCardLayout) {
            // Section 1 selects both the PDF document and the cache subdirectory "/pdfcache/1".
            val section = 1
            val document = layout.getPdfDocument(section)
            if (document != null) {
                val cacheDir = downloader.item.getSubDir("/pdfcache/$section")
                // The name comes from dpi times 100 with no decimals, so dpi 1.5 gives "page-150"
                // and each resolution gets its own file.
                val outfile = File(cacheDir, String.format(Locale.US, "page-%.0f", 100f * dpi))
                // Rendering is skipped when a non-empty file exists. A zero-length file, such as
                // one left by a failed write, is rendered again.
                if (!outfile.exists() || 0 >= outfile.length()) {
                    // The pixel size is dpi times the page size. For example, a width of 600 at
                    // dpi 1.5 gives a 900-pixel-wide bitmap.
                    val w = (dpi * document.getWidth(section)).toInt()
                    val h = (dpi * document.getHeight(section)).toInt()
                    try {
                        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        Canvas(bmp).drawColor(-0x1)
                        val backgroundColor = downloader.item.backgroundColor
                        // The PNG is written only when rendering reports success. The outer catch
                        // takes any Throwable, including one thrown by createBitmap.
                        if (document.renderPageToBitmapWithBackground(bmp, 1, dpi, dpi, if (backgroundColor > 0) backgroundColor - 0x1000000 else -0x1)) {
                            try {
                                outfile.parentFile!!.mkdirs()
                                FileOutputStream(outfile).use { fout ->
                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fout)
                                }
                                bmp.recycle()
                            } catch (e: Throwable) {
                                timber.log.Timber.e(e)
                            }

                        }
                    } catch (e: Throwable) {
                        timber.log.Timber.e(e)
                    }
                }
            }
        }
    }
}
