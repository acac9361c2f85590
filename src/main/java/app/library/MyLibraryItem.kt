/*
 * Holds one issue of the user's library: its catalog and message fields, the publisher's
 * restrictions, its download state and the files on disk that make it up. Download progress lives
 * in the state bitmask. setDownloading, clearDownloadState, updateState and clearMissingFiles
 * change that mask and store it through MyLibraryItemDbAdapter, while the is…Complete checks
 * compare each bit with a zip file under the root directory. The root directory is cacheDir once
 * resolveCacheDir has chosen one; otherwise getIssueDir finds a folder under the app data
 * directory. Thumbnail addresses and article metadata are fetched with blocking Rx calls that hold
 * the calling thread, and delete hands its file and database cleanup to a background task.
 */
package app.library

import android.graphics.BitmapFactory
import android.text.TextUtils
import app.account.NetworkUtils
import app.account.NewspaperItem
import app.account.PreviewClient
import app.account.StorageUtils
import app.account.ThreadPoolManager
import app.ads.Advertisement
import app.ads.AdvertisementStore
import app.cache.CacheCleaner
import app.catalog3.ImageUrlProvider
import app.catalog3.MessageRequests
import app.di3.AppContext
import app.download.notify.DownloadItemHolder
import bus.EventBus
import app.storage.FileIO
import app.files.FileSnapshot
import ui.ImageSizes
import app.layout2.IssueInfo
import app.layout2.IssueLayout
import migration.ExpungeMigration
import app.mylibrary.MyLibraryItemDbAdapter
import app.mylibrary.MyLibraryStatsDbAdapter
import app.pdf.PageRange
import app.download.DownloadingProcess
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.Publication2
import ep.odyssey.PdfDocument
import java.io.File
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile

open class MyLibraryItem : Cloneable, NewspaperItem {

    @JvmField
    var active: Boolean = false

    @JvmField
    var category: app.articles2.Category? = null

    @JvmField
    var expired: Boolean = false

    @JvmField
    var schedule: String? = null

    @JvmField
    var hidden: Boolean = false

    @JvmField
    var advertisement: Advertisement? = null

    @JvmField
    var archived: Boolean = false

    /**
     * Only setProgress calls this listener, with the stored percentage after it changes;
     * clearListener and setProgressListener replace it.
     */
    @JvmField
    var listener: ProgressListener? = null

    @JvmField
    var bookmarked: Boolean = false

    @JvmField
    var issueInfo: IssueInfo? = null

    @JvmField
    var favorite: Boolean = false

    @JvmField
    var coverUrl: String? = null

    @JvmField
    var deleted: Boolean = false

    @JvmField
    var read: Boolean = false

    @JvmField
    var locked: Boolean = false

    @JvmField
    var updated: Boolean = false

    @JvmField
    var trial: Boolean = false

    @JvmField
    var restored: Boolean = false

    @JvmField
    var promoted: Boolean = false

    @JvmField
    var subscribed: Boolean = false

    @JvmField
    var checked: Boolean = false

    @JvmField
    var selected: Boolean = false

    @JvmField
    var likesDisabled: Boolean = false

    @JvmField
    var accessLevel: Int = 0

    /**
     * Passed into IssueInfo when that is first built, and isRadioSupported requires it to be above
     * 0.
     */
    @JvmField
    var pageTotal: Int = 0

    @JvmField
    var purchaseDate: Date? = null

    @JvmField
    var tag: String? = null

    @JvmField
    var downloadTime: Long = 0

    @JvmField
    var lastAccess: Long = 0

    @JvmField
    var expectedDownloadFileSize: Long = 0

    /**
     * setProgress stamps this the first time it finds the item complete, and
     * isDownloadedWithinYear reads it; resetDownload clears it, so the next completion stamps it
     * again.
     */
    @JvmField
    var downloadedAt: Date? = null

    @JvmField
    var id: String? = null

    @JvmField
    var lastModified: Long = 0

    /**
     * Besides naming the issue's folders, its cache subfolder and its page image files, this id
     * supplies the issue version: getIssueVersion reads its characters at positions 18 and 19, so
     * the id must be at least 20 characters long.
     */
    @JvmField
    var issueId: String? = null

    @JvmField
    var issueDate: Date? = null

    @JvmField
    var title: String? = null

    @JvmField
    var downloadCount: Int = 0

    /**
     * isRadioSupported requires this. When it is false, updateState also accepts a state that
     * lacks exactly bits 0x200 and 8.
     */
    @JvmField
    var enableSmart: Boolean = false

    @JvmField
    var displayName: String? = null

    @JvmField
    var sharingCode: String? = null

    @JvmField
    var featured: Boolean = false

    @JvmField
    var fallbackDate: String? = null

    @JvmField
    var serviceName: String? = null

    @JvmField
    var displayDate: String? = null

    @JvmField
    var purchased: Boolean = false

    @JvmField
    var sduid: String? = null

    /**
     * isComplete and isReadable both return false for a partial item, yet updateState can still
     * set bit 1 for it once bit 4 is present.
     */
    @JvmField
    var partial: Boolean = false

    @JvmField
    var localPath: String? = null

    @JvmField
    var preview: Boolean = false

    /**
     * Only resolveCacheDir sets this in this class. While it is non-null it is the item's root
     * directory and holds the cache folder; when it is null, both fall back to app-wide storage.
     */
    @JvmField
    var cacheDir: File? = null

    @JvmField
    var pinned: Boolean = false

    /** A placeholder record for an issue the library doesn't hold (IssueInfo.getIssueRecord). */
    @JvmField
    var localOnly: Boolean = false

    /** The issue is read without ads. */
    @JvmField
    var adFree: Boolean = false

    @JvmField
    var issueLayout: IssueLayout? = null

    @JvmField
    var synced: Boolean = false

    @JvmField
    var autoDownload: Boolean = false

    @JvmField
    var opened: Boolean = false

    /** The issue's articles were loaded once in the reader (see ArticleLoadCallable). */
    @JvmField
    var articlesLoaded: Boolean = false

    @JvmField
    var notified: Boolean = false

    @JvmField
    var rank: Int = 0

    @JvmField
    var commentsDisabled: Boolean = false

    @JvmField
    var errorCount: Int = 0

    @JvmField
    var pageRanges: MutableList<PageRange> = ArrayList()

    @JvmField
    val pending: ArrayList<Any?> = ArrayList()

    /**
     * The download percentage: setProgress only raises it unless forced, getProgressPercent
     * reports 100 once the item is complete whatever this holds, and clearMissingFiles resets it
     * to 0.
     */
    @JvmField
    val progress: AtomicInteger = AtomicInteger()

    /**
     * Cache for isFileValid, keyed by the file's lower-cased absolute path. It holds a
     * FileSnapshot of each file that last opened as a zip, and a change in size or modification
     * time sends that file through the zip check again.
     */
    @JvmField
    val articleMap: Hashtable<String, FileSnapshot> = Hashtable()

    @JvmField
    var maxAttemptsCount: Int = 2

    /** The state bits. Parts of a download finish on several threads: a bit is set under this object's lock, so none writes over another's. */
    @JvmField
    var state: AtomicInteger = AtomicInteger()

    @JvmField
    var expungeVersion: String? = ""

    /**
     * isRadioSupported requires the value 1; the default of -1 fails that test.
     */
    @JvmField
    var radioType: Int = -1

    @JvmField
    var subType: Int = -1

    @JvmField
    var priority: Int = 1

    @JvmField
    var downloadPriority: Int = 0

    /**
     * Built around this item, but setDownloading and clearDownloadState change the state of
     * whichever item the helper reports. A clone shares this helper with the item it was copied
     * from.
     */
    @JvmField
    var stateHelper: DownloadingProcess = ServiceDownloadTask(this)

    @JvmField
    var cachedId: Int? = null

    // state bits an issue needs to count as fully downloaded
    @JvmField
    var flags: Int = (if (PdfDocument.isPDFSupported()) 0x80 else 0x20) or 0xa5c

    @JvmField
    var visible: Boolean = true

    /**
     * The first setDownloading(true) clears this after posting a DownloadItemHolder event. Nothing
     * in this class sets it back, so later starts post nothing.
     */
    @JvmField
    var notifyPending: Boolean = true

    /** The "issue downloaded" notification is still to be posted for this download. */
    @JvmField
    var completeNotificationPending: Boolean = true

    // The message fields and publisher restrictions that the library sync (MyLibraryCatalog) reads
    // from the server and the library table.
    @JvmField
    var index: Long = 0L

    @JvmField
    var messageId: Long = 0L

    /** The message's place in its list; 0 or less when unset, and IssueMessageComparator then uses messageId. */
    @JvmField
    var sortOrder: Long = 0L

    /** The id of the service the message came from. */
    @JvmField
    var serviceId: Long = 0L

    /** The item lives on the device only, outside the server's library; cleanups leave it. */
    @JvmField
    var local: Boolean = false

    /** The download goes ahead whatever the network settings allow. */
    @JvmField
    var ignoreNetworkRestrictions: Boolean = false

    /** The message only advises buying the issue ("newspaper-purchase-advise"). */
    @JvmField
    var purchaseAdvise: Boolean = false

    @JvmField
    var messageDate: Long = 0L

    @JvmField
    var sentTime: Long = 0L

    @JvmField
    var downloadDate: Date? = null

    @JvmField
    var expirationDate: Date? = null

    @JvmField
    var openTime: Date? = null

    @JvmField
    var language: String? = null

    @JvmField
    var parentCid: String? = null

    @JvmField
    var parentName: String? = null

    @JvmField
    var supplementName: String? = null

    @JvmField
    var previewUrl: String? = null

    /** The key the library sorts the item by, as the library file gives it (ItemTitleListener). */
    @JvmField
    var sortKey: String? = null

    /** The preview address stored in the library table ("country" column); books keep none. */
    open val previewUrlField: String?
        get() = previewUrl

    /** The language stored in the library table ("language" column); books keep none. */
    open val expungeDate: String?
        get() = language

    @JvmField
    var certificate: String? = null

    @JvmField
    var additionalRawData: String? = null

    @JvmField
    var publicationType: Publication2.PublicationType = Publication2.PublicationType.Newspaper

    /** Books and magazines, as opposed to newspapers and documents. */
    val isBookOrMagazine: Boolean
        get() = publicationType == Publication2.PublicationType.Book ||
            publicationType == Publication2.PublicationType.Magazine

    /** The page the reader is on (numbered from 1); a new issue opens on its first page. */
    @JvmField
    var currentPage: Int = 1

    /** The user agreed to download the item over a mobile connection (asked once per item). */
    @JvmField
    var downloadConfirmed: Boolean = false

    /** Whether the item waits for a download the server asked for; the order flow clears it. */
    @JvmField
    var isWaitingForDownload: Boolean = false

    /** The pages read so far: the reader got up to page [currentPage]. */
    val pagesRead: Int
        get() = currentPage

    @JvmField
    var encType: Int = 0

    @JvmField
    var layoutVersion: Int = 0

    @JvmField
    var radioEnabled: Int = 0

    @JvmField
    var sequence: Int = 0

    /** The page background colour as RGB without alpha; 0 or less means white. */
    @JvmField
    var backgroundColor: Int = 0

    @JvmField
    var soundDisabled: Int = 0

    @JvmField
    var advice: Boolean = false

    @JvmField
    var preventCleanup: Boolean = false

    @JvmField
    var renewError: Boolean = false

    @JvmField
    var rightToLeft: Boolean = false

    @JvmField
    var sampleContent: Boolean = false

    /** Whether the item holds only a sample of its content (a book's sample); stored as is_sample_content. */
    var sample: Boolean
        get() = sampleContent
        set(value) {
            sampleContent = value
        }

    val isSample: Boolean
        get() = sampleContent

    @JvmField
    var smartflowDisabled: Boolean = false

    @JvmField
    var bookmarksRestricted: Boolean = false

    /** The publisher restricts the item's content (the "bookmarks-restricted" flag of the library). */
    val isRestricted: Boolean
        get() = bookmarksRestricted

    @JvmField
    var pagePrintingDisabled: Boolean = false

    @JvmField
    var articlePrintingDisabled: Boolean = false

    @JvmField
    var articleEmailSharingDisabled: Boolean = false

    @JvmField
    var diggitDisabled: Boolean = false

    @JvmField
    var deliciousDisabled: Boolean = false

    @JvmField
    var facebookDisabled: Boolean = false

    @JvmField
    var twitterDisabled: Boolean = false

    @JvmField
    var livejournalDisabled: Boolean = false

    @JvmField
    var wordpressDisabled: Boolean = false

    @JvmField
    var evernoteDisabled: Boolean = false

    @JvmField
    var instapaperDisabled: Boolean = false

    @JvmField
    var onenoteDisabled: Boolean = false

    @JvmField
    var translationDisabled: Boolean = false

    @JvmField
    var translationDisabledByPublisher: Boolean = false

    @JvmField
    var copyArticleDisabled: Boolean = false

    @JvmField
    var voteDisabled: Boolean = false

    /** The licence addresses the item's content is opened with, one per line in the library table. */
    @JvmField
    val licenseUrls: ArrayList<String> = ArrayList()

    /** Whether the issue reads right to left (the is_right_to_left flag). */
    fun isRadioSupportedFlag(): Boolean = rightToLeft


    /**
     * Like the other part paths, this one goes to isFileValid, which accepts only a zip archive.
     * Despite its name, the layout must therefore be a single zip file for isLayoutComplete to
     * pass. Calling getRootDir(true) creates the root folder first.
     */
    open fun getLayoutDir(): File {
        return File(getRootDir(true), "layout")
    }

    open fun getDownloadTime(): Long? {
        return downloadTime
    }

    open fun getDownloadCount(): Int {
        return downloadCount
    }

    open fun getPagesDir(): File {
        return File(getRootDir(true), "pages")
    }

    open fun getPdfDir(): File {
        return File(getRootDir(true), "pdf")
    }

    fun getProgressPercent(): Int {
        return if (isComplete()) 100 else progress.get()
    }

    /**
     * With a resolved cacheDir, the cache is its "cache" subfolder, created on demand. If there is
     * no cacheDir, or that folder can't be created, StorageUtils supplies "issue/" plus the issue
     * id under the app cache, so a null id gives the folder "issue/null".
     */
    fun getCacheDir(): File {
        if (cacheDir != null) {
            val dir = File(cacheDir, "cache")

            if (dir.exists() || dir.mkdirs()) {
                return dir
            }
        }

        return StorageUtils.getSubCacheDir("issue/" + getIssueId())
    }

    fun getSmallPagesDir(): File {
        return File(getRootDir(true), "small_pages")
    }

    fun getThumbnailFile(): File {
        return File(getRootDir(true), "thumbnail")
    }

    /**
     * Asks PreviewClient for the first page at a height rounded by ImageSizes.nearestHeightStep.
     * getServiceUrl blocks on the service's thumbnail address, so this call holds the calling
     * thread, and getServiceUrl returns null for a service the service manager doesn't know.
     */
    open fun fetchSkin(height: Int): String? {
        return PreviewClient().request(object : PreviewClient.Provider {
            override fun getServiceUrl(): String? {
                val service = AppContext.getInstance().getServiceManager().getService(serviceName)

                return if (service != null) {
                    ImageUrlProvider.getThumbnails(service).blockingGet() as String?
                } else {
                    null
                }
            }

            override fun createRequest(): PreviewClient.PreviewRequest {
                val item = this@MyLibraryItem
                return PreviewClient.PreviewRequest(
                    item.getCid(),
                    1,
                    null,
                    item.getIssueInfo().dateDigits,
                    item.getIssueVersion(),
                    item.expungeVersion,
                    ImageSizes.nearestHeightStep(height),
                    null,
                    null
                )
            }
        })
    }

    /** The address of the issue's first page image at the thumbnail server's default size. */
    val thumbnailUrl: String?
        get() = getImageUrl(0)

    /**
     * The address of the issue's first page image [width] pixels wide (any width for 0); null
     * while no thumbnail server is known for the item's service.
     */
    fun getImageUrl(width: Int): String? {
        // Unlike fetchSkin, this leaves the height slot of PreviewRequest null and puts the width
        // in the slot after it. Both methods read the cid and date digits through getIssueInfo,
        // which builds and caches IssueInfo on first use.
        return PreviewClient().request(object : PreviewClient.Provider {
            override fun getServiceUrl(): String? {
                val service = AppContext.getInstance().getServiceManager().getService(serviceName) ?: return null
                return ImageUrlProvider.getThumbnails(service).blockingGet() as String?
            }

            override fun createRequest(): PreviewClient.PreviewRequest {
                val item = this@MyLibraryItem
                return PreviewClient.PreviewRequest(item.getCid(), 1, null, item.getIssueInfo().dateDigits,
                        item.getIssueVersion(), item.expungeVersion, null, width, null)
            }
        })
    }

    /** Mobile data may be used for the download, unless the settings ask for wifi only. */
    val allowMobileData: Boolean
        get() = !AppContext.getInstance().getUserSettings().isWifiOnlyDownload

    /** Loads the issue's layout, once, when it isn't loaded yet. */
    fun ensureLayoutLoaded() {
        if (issueLayout == null) {
            issueLayout = IssueLayout.load(this)
        }
    }

    fun getWhiteMastheadDir(): File {
        return File(getRootDir(true), "white-masthead")
    }

    open fun getRank(): Int {
        return rank
    }

    open fun getDownloadPriority(): Int {
        return downloadPriority
    }

    /** The number of pages, kept in the library table's pages_count column. */
    fun getPageCount(): Int {
        return downloadCount
    }

    fun isReady(): Boolean {
        return isComplete()
    }

    /** An item with an expiration date is removed from the library once that date has passed. */
    fun isExpiring(): Boolean {
        return expirationDate != null
    }

    /** Deletes the item's cache directory, not its downloaded files. */
    fun deleteCacheDir() {
        // Getting the path through getCacheDir can create the cache folder just before it is
        // deleted.
        FileIO.deleteRecursive(getCacheDir())
    }

    /** Stops the item's download process; its state is kept, so the next commit resumes it. */
    fun cancelDownload() {
        stateHelper.cancel()
    }

    /** Forgets what was read from the content: its licence addresses and its cached files. */
    fun clearContent() {
        licenseUrls.clear()
        deleteCacheDir()
    }

    /** Stops any download and forgets when, and how much of, the content was downloaded. */
    fun resetDownload() {
        // The state bits stay as they are, so isComplete keeps its answer; only the download
        // dates, the download time and the expected size go back to empty.
        cancelDownload()
        downloadedAt = null
        downloadDate = null
        downloadTime = 0
        expectedDownloadFileSize = 0
    }

    fun getZoomsDir(): File {
        return File(getRootDir(true), "zooms")
    }

    fun isPdfReady(): Boolean {
        return (state.get() and 0x80) != 0
    }

    fun isDownloading(): Boolean {
        // No method of this class sets bit 2. delete reads it to decide whether to commit the
        // download before removing the item, and updateState leaves it out of the stored value.
        return (state.get() and 2) != 0
    }

    fun isDownloadedWithinYear(): Boolean {
        val downloadedAt = this.downloadedAt ?: return false
        val issueDate = this.issueDate ?: return false

        // Subtracts the download time from the issue date. 31,536,000,000 ms is 365 days of
        // 86,400,000 ms each, so an issue dated up to 365 days after its download passes. So does
        // any download made after the issue date, because the difference is then negative.
        return issueDate.time - downloadedAt.time < 31536000000L
    }

    fun isPaid(): Boolean {
        return purchased || purchaseDate != null
    }

    /** The issue is open at a limited access level only (0 is full access, as radio support needs). */
    fun isLimitedPublication(): Boolean {
        return accessLevel > 0
    }

    /** The issue is read under a limited (text-only) access level rather than the full PDF one. */
    val isNotPDFSubscription: Boolean
        get() = isLimitedPublication()

    /** true if directory contains any download status flags  */
    fun hasPendingState(): Boolean {
        // setDownloading(true) sets both bits, setDownloading(false) keeps 0x100 and drops 0x1000,
        // and clearDownloadState drops both. Of the methods here, only that last one makes this
        // false.
        return (state.get() and 0x1000) != 0 || (state.get() and 0x100) != 0
    }

    /** true if issue is downloaded with current status  */
    fun isComplete(): Boolean {
        return !partial && (state.get() and 1) != 0
    }

    /** The issue can be opened in the reader, though it may not be complete yet. */
    fun isIncomplete(): Boolean {
        return isReadable()
    }

    /** The download is held (startDownload sets 0x1000) until the network or storage allows it. */
    val isStopped: Boolean
        get() = !isComplete() && (state.get() and 0x1000) != 0

    /** The last download of the item failed. */
    val hasError: Boolean
        get() = errorCount > 0

    open fun isPreview(): Boolean {
        return preview
    }

    fun isReadable(): Boolean {
        // Bit 0x40 (the 64 in the comparison) lets an issue that isn't complete yet open in the
        // reader. A partial item is never readable.
        return !partial && (isComplete() || (state.get() and 0x40) == 64)
    }

    fun loadArticles(vararg tasks: Int): Boolean {
        // Works only when the network is stable, the layout is loaded, and the service is known,
        // not anonymous, and still allows comments or likes. Otherwise it returns false without
        // sending a request.
        if (NetworkUtils.isNetworkStateStable() && issueLayout != null) {
            val disabledComments = commentsDisabled
            val disabledLikes = likesDisabled

            val service = AppContext.getInstance().getServiceManager().getService(serviceName)
            if (service != null && !service.isAnonymous && (!disabledComments || !disabledLikes)) {
                try {
                    // Blocks the calling thread until the page metadata arrive. The requested
                    // tasks are passed through unchanged.
                    val `object` = MessageRequests.getPagesMetadata(
                        service,
                        getIssueId(),
                        *tasks
                    )
                        .blockingGet() as JsonElement?

                    if (`object` != null && `object`.isJsonArray) {
                        // Expects an array of pages, each holding an "Articles" array whose
                        // entries carry RegionId, ArticleId, Comments, LikeIt and HateIt. A
                        // missing key throws; the catch below logs it and the method returns
                        // false, and regions updated before that point keep their new values.
                        val pages = `object`.asJsonArray
                        for (i in 0 until pages.size()) {
                            val posts = pages[i].asJsonObject.getAsJsonArray("Articles")

                            for (j in 0 until posts.size()) {
                                // The layout is read again for every article, so if it has been
                                // cleared in the meantime, the method stops with false after a
                                // partial update.
                                val layout = issueLayout ?: return false
                                val post = posts[j].asJsonObject

                                val region = layout.findArticle(
                                    post.getAsJsonPrimitive("RegionId").asString
                                )

                                if (region != null) {
                                    // Each region found gets the article id in title, the comment
                                    // count in fontSize, and the like and hate counts through
                                    // setPageSize. A disabled feature writes zeros instead, so an
                                    // old count never survives for it.
                                    region.title = post.getAsJsonPrimitive("ArticleId").asString

                                    if (!disabledComments) {
                                        region.fontSize = post.getAsJsonPrimitive("Comments").asInt
                                    } else {
                                        region.fontSize = 0
                                    }

                                    if (!disabledLikes) {
                                        region.setPageSize(
                                            0,
                                            post.getAsJsonPrimitive("LikeIt").asInt,
                                            post.getAsJsonPrimitive("HateIt").asInt
                                        )
                                    } else {
                                        region.setPageSize(0, 0, 0)
                                    }
                                }
                            }
                        }

                        // Returns true once the whole array has been walked, even if no region
                        // matched.
                        return true
                    }
                } catch (e: Throwable) {
                    timber.log.Timber.e(e)
                }
            }
        }

        return false
    }

    open fun loadArticlesAsync(zip: Boolean): io.reactivex.Single<*> {
        // The Single is lazy: LoadPageCountCallable runs on the computation scheduler only when a
        // subscriber arrives, and runs once for each subscription.
        val callable = LoadPageCountCallable(this, zip)
        return io.reactivex.internal.operators.single.SingleFromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }

    /** content directory  */
    fun getIssueDir(storageRoot: File?, rootCreationFailWarn: Boolean): File {
        // The folder named by the issue id is used only when it already holds at least one
        // non-empty regular file. An empty or missing folder falls through to issues/<issueId>,
        // which File joins under the root despite the leading slash and which is created when
        // rootCreationFailWarn is true.
        val issueDir = File(storageRoot, this.getIssueId())

        if (issueDir.exists()) {
            val files = issueDir.listFiles()

            if (files != null && files.size > 0) {
                for (file in files) {
                    if (file.isFile && file.length() > 0) {
                        return issueDir
                    }
                }
            }
        }

        val legacyPath = "/issues/" + this.getIssueId()
        val legacyIssueDir = File(storageRoot, legacyPath)
        if (rootCreationFailWarn) {
            legacyIssueDir.mkdirs()
        }

        return legacyIssueDir
    }

    fun isFullyDownloaded(): Boolean {
        // The PDF check replaces the zooms check only when bit 0x80 is set and the device supports
        // PDF. Each other part check passes on its own when its bit is clear; a state without
        // 0x10, for example, never looks at the pages file.
        val isZoomsPdfReady = if (isPdfReady() && PdfDocument.isPDFSupported()) {
            isPdfComplete()
        } else {
            isNewsstandReady()
        }

        return isZoomsPdfReady
                && getRootDir(false) != null
                && isThumbnailValid()
                && isPagesComplete()
                && isLayoutComplete()
                && isSmallPagesComplete()
    }

    open fun startDownload() {
        setDownloading(true)
    }

    fun isLayoutComplete(): Boolean {
        // A clear bit 8 means no layout is expected, so the check passes. With the bit set, the
        // layout path must exist and open as a zip.
        if ((state.get() and 8) == 0) {
            return true
        }

        if (getRootDir(false) == null) {
            return false
        }

        val layoutDir = getLayoutDir()
        return layoutDir.exists() && isFileValid(layoutDir)
    }

    open fun setDownloading(start: Boolean) {
        // Works on the item that stateHelper holds, normally this one, and changes its bits under
        // the state object's lock. Starting sets 0x1100; stopping keeps 0x100 and clears 0x1000,
        // so 0x1101 becomes 0x101.
        val running = stateHelper
        val item = running.item as MyLibraryItem

        if (start) {
            synchronized(item.state) { item.state.set(item.state.get() or 0x1100) }
        } else {
            synchronized(item.state) { item.state.set((item.state.get() or 0x100) and 0x1000.inv()) }
        }

        if (start && item.notifyPending) {
            // The event goes out only on the item's first start, before the state is stored.
            EventBus.instance.post(DownloadItemHolder(item))

            item.notifyPending = false
        }

        // The new bits are stored first, so the library row already shows them when the helper
        // commits.
        MyLibraryItemDbAdapter.updateState(item.state.get(), item.lastModified)
        running.commit()
    }

    fun isPagesComplete(): Boolean {
        // A clear bit 0x10 needs no pages file. With the bit set, the pages path must exist and
        // open as a zip.
        if ((state.get() and 0x10) == 0) {
            return true
        }

        if (getRootDir(false) == null) {
            return false
        }

        val pagesDir = getPagesDir()
        return pagesDir.exists() && isFileValid(pagesDir)
    }

    open fun clearListener() {
        this.listener = null
    }

    /**
     * Object.clone copies fields shallowly. The copy shares the state and progress counters, the
     * lists, articleMap and stateHelper with the original, so a state change made through either
     * one shows on both.
     */
    public final override fun clone(): Any {
        try {
            return super.clone()
        } catch (e: CloneNotSupportedException) {
            timber.log.Timber.e(e)
            throw RuntimeException(e)
        }
    }

    fun isPdfComplete(): Boolean {
        // Unlike the other part checks, a clear bit 0x80 makes this false. Only the existence of
        // the pdf path is checked, not whether it opens as a zip.
        if (!isPdfReady()) {
            return false
        }

        if (getRootDir(false) == null) {
            return false
        }

        return getPdfDir().exists()
    }

    open fun stopDownload() {
        clearDownloadState()
    }

    fun isSmallPagesComplete(): Boolean {
        // A clear bit 0x800 needs no small-pages file. With the bit set, that path must exist and
        // open as a zip.
        if ((state.get() and 0x800) == 0) {
            return true
        }

        if (getRootDir(false) == null) {
            return false
        }

        val thumbDir = getSmallPagesDir()
        return thumbDir.exists() && isFileValid(thumbDir)
    }

    open fun clearDownloadState() {
        val running = stateHelper
        val item = running.item as MyLibraryItem
        // Drops 0x100 and 0x1000 under the state lock, so 0x1101 becomes 0x1, then stores the
        // result and has the helper notify with true.
        synchronized(item.state) { item.state.set(item.state.get() and 0x1100.inv()) }

        MyLibraryItemDbAdapter.updateState(item.state.get(), item.lastModified)
        running.notifyState(true)
    }

    fun isThumbnailValid(): Boolean {
        // With bit 4 set, the thumbnail must decode as an image. An inSampleSize of 4 decodes it
        // at a quarter of each side, which keeps the test small in memory.
        if ((state.get() and 4) == 0) {
            return true
        }

        if (getRootDir(false) == null) {
            return false
        }

        val thumbFile = getThumbnailFile()

        val opt = BitmapFactory.Options()
        opt.inSampleSize = 4

        return thumbFile.exists() && BitmapFactory.decodeFile(thumbFile.absolutePath, opt) != null
    }

    fun resolveCacheDir() {
        // Starts from null, so a failed check below leaves the item on the default data directory
        // through getRootDir.
        cacheDir = null

        val cacheRoot = AppContext.getInstance().getUserSettings().storageDir
        if (cacheRoot != null) {
            cacheRoot.mkdirs()

            val storageSize = StorageUtils.getStorageSize(cacheRoot, false)
            // 100 * 1024 * 1024 is 104,857,600 bytes; a storage directory reported smaller than
            // that is not used.
            if (storageSize >= 100 * 1024 * 1024) {
                val issueDir = getIssueDir(cacheRoot, true)
                // getIssueDir was asked to create the folder, but the item adopts it only if it
                // exists and is both readable and writable.
                if (issueDir.exists() && issueDir.canRead() && issueDir.canWrite()) {
                    cacheDir = issueDir
                }
            }
        }
    }

    // a file counts as valid once it opened as a zip; the result is cached by size and modification time
    fun isFileValid(file: File): Boolean {
        // The key is lower-cased with the default locale, and the cached path is compared ignoring
        // case, so paths that differ only in case share one entry.
        val key = file.absolutePath.lowercase(Locale.getDefault())

        val exist = file.exists()
        val snapshots = articleMap

        if (exist && file.length() != 0L) {
            val value = snapshots[key]
            if (value != null) {
                // A cached entry counts only while the file is still a non-empty regular file with
                // the same length and modification time. A rewritten file therefore goes through
                // the zip check again.
                if (file.exists()
                    && file.length() > 0
                    && file.isFile
                    && file.length() == value.length
                    && file.lastModified() == value.modified
                    && file.absolutePath.equals(value.path, ignoreCase = true)
                ) {
                    return true
                }
            }

            // Drops any stale entry before testing, so a failure leaves no snapshot behind.
            snapshots.remove(key)

            try {
                // Opening the file as a ZipFile reads its central directory. A directory, a
                // truncated download or a non-zip file throws here; the error is logged and the
                // method returns false.
                ZipFile(file).close()
                snapshots.put(key, FileSnapshot(file))
                return true
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
                return false
            }
        }

        // A missing or empty file loses its cache entry and fails the check.
        snapshots.remove(key)
        return false
    }

    fun setPriority(priority: Int) {
        // The field changes at once, but PageProgressSaveTask runs later on the shared pool, so it
        // may not have finished when this returns.
        this.priority = priority
        ThreadPoolManager.COMMON.execute(PageProgressSaveTask(this, priority))
    }

    override fun getCid(): String? {
        // The cid is the year of the cached IssueInfo, which is built on first use from the fields
        // named in getIssueInfo.
        return getIssueInfo().year
    }

    final override fun getEnableSmart(): Boolean {
        return enableSmart
    }

    final override fun getExpungeVersion(): String? {
        return expungeVersion
    }

    final override fun getIssueDate(): Date? {
        // Answers from IssueInfo, not from the issueDate field, which isDownloadedWithinYear reads
        // directly.
        return getIssueInfo().date
    }

    override fun getIssueVersion(): Int {
        // For example, an id whose characters 18 and 19 are "03" gives version 3. A shorter id
        // throws StringIndexOutOfBoundsException, a null id throws NullPointerException, and
        // non-digits throw NumberFormatException.
        return issueId!!.substring(18, 20).toInt()
    }

    override fun getPreviewUrl(): String? {
        return null
    }

    final override fun getSchedule(): String? {
        return schedule
    }

    override fun getServiceName(): String? {
        return serviceName
    }

    override fun getTitle(): String? {
        return title
    }

    fun isNewsstandReady(): Boolean {
        // Zooms are required whenever the device supports PDF, whatever the state, or when bit
        // 0x20 is set. With neither, the check passes.
        val needZooms = PdfDocument.isPDFSupported() || (state.get() and 0x20) != 0

        if (!needZooms) {
            return true
        }

        if (getRootDir(false) == null) {
            return false
        }

        val zoomsDir = getZoomsDir()
        return zoomsDir.exists() && isFileValid(zoomsDir)
    }

    open fun setProgressListener(listener: ProgressListener?) {
        this.listener = listener
    }

    override fun hasSupplements(): Boolean {
        return false
    }

    fun deleteFiles() {
        // getRootDir(false) finds the path without creating folders. With a resolved cacheDir,
        // this removes that whole folder; otherwise it removes the issue folder under the data
        // directory.
        val file = getRootDir(false)
        if (file != null && file.exists()) {
            FileIO.deleteRecursive(file)
        }
    }

    open fun commitState() {
        // Hands the current state to the download helper. delete also calls this to settle a
        // running download before removing the item.
        stateHelper.commit()
    }

    final override fun isFree(): Boolean {
        return false
    }

    final override fun isRadioSupported(): Boolean {
        // All of these must hold: lite mode off, listening enabled, smart content on, radioType 1,
        // at least one page, and access level 0.
        val supported = !AppContext.getInstance().getConfiguration().general.isLiteMode &&
                AppContext.getInstance().getConfiguration().listening.isEnabled &&
                enableSmart && radioType == 1 && pageTotal > 0 && accessLevel == 0

        // The service is looked up even when the conditions above have already failed.
        val service = AppContext.getInstance().getServiceManager().getService(serviceName)

        // Full access is enough on its own; otherwise the user must be subscribed to the service
        // and the service must not be anonymous.
        return supported &&
                (AppContext.getInstance().getUserSettings().hasFullAccess() ||
                        AppContext.getInstance().getSubscriptions().isSubscribed(service) && !service!!.isAnonymous)
    }

    override fun isSponsored(): Boolean {
        return false
    }

    fun setProgress(progress: Int, force: Boolean) {
        // For example, with progress at 40, setProgress(30, false) changes nothing and
        // setProgress(30, true) stores 30. Once the item is complete, every call stores 100 if
        // that is higher or forced.
        var progress = progress
        if (isComplete()) {
            progress = 100
        }

        val current = this.progress
        if (progress > current.get() || force) {
            current.set(progress)

            val listener = this.listener
            if (listener != null) {
                listener.onProgress(current.get())
            }
        }

        // The completion time is stamped only once, on the first call that finds the item
        // complete, and is written to the table right away.
        if (isComplete() && downloadedAt == null) {
            downloadedAt = Date()
            // The download date the library's table keeps (download_date) is read from downloadDate.
            downloadDate = downloadedAt
            MyLibraryItemDbAdapter.updateDownloadDate(this)
        }
    }

    fun deletePdfRanges() {
        // getRootDir(true) creates the root folder before it is listed, so the exists check below
        // catches only a failed creation. Each file that PdfFileFilter accepts is deleted and
        // logged with the result of the delete.
        val dir = getRootDir(true)!!

        if (dir.exists().not()) {
            return
        }

        for (file in dir.listFiles(PdfFileFilter())!!) {
            val title = getTitle()
            val name = file.name
            val deleted = file.delete()
            val message =
                "delete pdf range for issue: " + title + " ; file name: " + name +
                        " ; deleted: " + deleted

            timber.log.Timber.Forest.tag("MyLibraryItem")
            timber.log.Timber.Forest.d(message)
        }
    }

    fun resolveDisplayDate() {
        // Takes the catalog description when it is present, otherwise fallbackDate, which may be
        // null. getCid builds IssueInfo from the current displayDate if none exists yet, so that
        // IssueInfo keeps the value from before this assignment.
        val service = AppContext.getInstance()
            .getCatalog().findPublication(null, getCid())

        this.displayDate = if (service != null && !TextUtils.isEmpty(service.description)) {
            service.description
        } else {
            fallbackDate
        }
    }

    /**
     * Sets bit 1 when every bit of flags is present; flags is 0xadc on a PDF device and 0xa7c
     * otherwise. A non-smart item also passes when exactly 0x200 and 8 are missing, e.g. 0xadc xor
     * 0x208 = 0x8d4, but not when only one of them is missing. A partial item passes once bit 4 is
     * present. This method only adds bit 1 and never removes it.
     */
    fun updateState() {
        // non-smart issues are also ready without the 0x208 bits
        if ((state.get() and flags) == flags ||
            (((state.get() and flags) == (flags xor 0x208)) &&
                    !enableSmart) ||
            (state.get() and 4) == 4 && partial
        ) {
            synchronized(state) { state.set(state.get() or 1) }
        }

        // The stored value leaves out bit 2, while the in-memory state keeps whatever bit 2 it
        // had.
        MyLibraryItemDbAdapter.updateState(
            state.get() and 2.inv(),
            lastModified
        )
    }

    /**
     * Each failing part loses its file and its bit, together with bit 1; a bad thumbnail, for
     * example, turns 0x5 into 0x0 through and 5.inv(). A part whose bit is clear passes its check
     * and is left alone. File.delete removes a directory only when it is empty, so a non-empty
     * folder at one of these paths stays even though its bit is cleared.
     */
    fun clearMissingFiles() {
        if (isThumbnailValid().not()) {
            val thumbnailFile = getThumbnailFile()
            if (thumbnailFile.exists()) {
                thumbnailFile.delete()
            }

            state.set(state.get() and 5.inv())
        }

        if (isPagesComplete().not()) {
            val pagesDir = getPagesDir()
            if (pagesDir.exists()) pagesDir.delete()

            state.set(state.get() and 0x11.inv())
        }

        if (isSmallPagesComplete().not()) {
            val smallDir = getSmallPagesDir()
            if (smallDir.exists()) smallDir.delete()

            state.set(state.get() and 0x801.inv())
        }

        if (isLayoutComplete().not()) {
            val layoutDir = getLayoutDir()
            if (layoutDir.exists()) layoutDir.delete()

            state.set(state.get() and 9.inv())
        }

        // On a PDF device the pdf part is checked instead of zooms. isPdfComplete fails whenever
        // bit 0x80 is clear, so that branch also clears bit 1 for an item without the PDF bit.
        if (PdfDocument.isPDFSupported().not()) {
            if (isNewsstandReady().not()) {
                val zoomsDir = getZoomsDir()
                if (zoomsDir.exists()) zoomsDir.delete()

                state.set(state.get() and 0x21.inv())
            }
        } else {
            if (!isPdfComplete()) {
                val pdfDir = getPdfDir()
                if (pdfDir.exists()) pdfDir.delete()

                state.set(state.get() and 0x81.inv())
            }
        }

        // Recomputes bit 1 from the bits that are left, so an item with nothing missing can become
        // complete again; the progress then restarts at 0.
        updateState()
        progress.set(0)
    }

    /**
     * Settles a running download through commitState, then removes the item from the download
     * manager and its library row at once. Caches, expunge data, statistics, files, history and
     * stored articles are freed later on the shared pool, so they still exist for a while after
     * this returns.
     */
    open fun delete() {
        if (isDownloading()) {
            commitState()
        }

        AppContext.getInstance().getDownloadManager().remove(this, false)

        MyLibraryItemDbAdapter.delete(this)

        ThreadPoolManager.COMMON.execute(object : ThreadPoolManager.CancellableTask() {
            override fun run() {
                val item = this@MyLibraryItem
                CacheCleaner.clean(item)
                ExpungeMigration.deleteExpunge(item)

                MyLibraryStatsDbAdapter.deleteStatistics(item.getIssueId())

                item.deleteFiles()
                FileIO.deleteRecursive(item.getCacheDir())
                AppContext.getInstance().getHistory().remove(item)

                /* remove articles
                 */
                val repository = AppContext.getInstance().articleRepository.get()
                val database = repository.dao.helper.openDatabase()
                if (database != null) {
                    try {
                        // Article rows are matched by cid, not by issue id. A failure is logged at
                        // debug level, after the rest of the cleanup has already run.
                        database.delete("issue_articles", "cid=?", arrayOf(item.getCid()))
                    } catch (e: Exception) {
                        timber.log.Timber.Forest.d(e)
                    }
                }
            }
        })
    }

    open fun cancelDownloadWith(notifyUI: Boolean) {
        // Only asks the helper to report its state; unlike cancelDownload, it never calls cancel.
        stateHelper.notifyState(notifyUI)
    }

    fun downloadAdvertisements() {
        // AdvertisementStore.downloaded holds the ids being written, so a second call for the same
        // issue in the meantime does nothing. Each non-empty bag goes to its own file in the root
        // folder, which getRootDir(true) creates.
        val items = AdvertisementStore.downloaded

        if (items.contains(getIssueId()).not()) {
            items.add(getIssueId())

            val ad = advertisement

            if (ad != null) {
                val bag = ad.bag
                if (!TextUtils.isEmpty(bag)) {
                    AdvertisementStore.writeBag(File(getRootDir(true), "advertisement_bag"), bag)
                }

                val adviceBag = ad.adviceBag
                if (!TextUtils.isEmpty(adviceBag)) {
                    AdvertisementStore.writeBag(File(getRootDir(true), "advertisement_advice_bag"), adviceBag)
                }

                val unreadBag = ad.unreadBag
                if (!TextUtils.isEmpty(unreadBag)) {
                    AdvertisementStore.writeBag(File(getRootDir(true), "advertisement_unread_bag"), unreadBag)
                }

                val newstandBag = ad.newstandBag
                if (!TextUtils.isEmpty(newstandBag)) {
                    AdvertisementStore.writeBag(File(getRootDir(true), "advertisement_newstand_bag"), newstandBag)
                }

                val newstandAdviceBag = ad.newstandAdviceBag
                if (!TextUtils.isEmpty(newstandAdviceBag)) {
                    AdvertisementStore.writeBag(
                        File(getRootDir(true), "advertisement_newstand_advice_bag"),
                        newstandAdviceBag
                    )
                }

                val newstandUnreadBag = ad.newstandUnreadBag
                if (!TextUtils.isEmpty(newstandUnreadBag)) {
                    AdvertisementStore.writeBag(
                        File(getRootDir(true), "advertisement_newstand_unread_bag"),
                        newstandUnreadBag
                    )
                }

                // The id is released only after an advertisement has been handled. With no
                // advertisement it stays in the set, and later calls for this issue return at
                // once.
                items.remove(getIssueId())

                println(":::::::::: advertisement display is downloaded for " + this.getTitle())
            }
        }
    }

    fun getSubDir(subPath: String): File {
        // Creates the folder under the cache folder on every call. If mkdirs fails, the returned
        // path doesn't exist.
        val file = File(getCacheDir(), subPath)
        file.mkdirs()

        return file
    }

    fun getPageImageFile(
        w0: Int,
        h0: Int,
        extension: String,
        renderText: Boolean
    ): File {
        // For example, width 800, height 600 and renderText true give
        // ".<issueId>_hq_pt_800_w0_h600.jpg". The extension argument is used as the subfolder name
        // under the cache folder, not as a file suffix.
        val name = ("." + getIssueId()
                + (if (renderText) "_hq" else "")) +
                ("_pt_" + w0 + "_w0_h" + h0 + ".jpg")

        return File(this.getSubDir(extension), name)
    }

    /** color masthead dir  */
    fun getColorMastheadDir(): File {
        return File(getRootDir(true), "color-masthead")
    }

    final override fun toString(): String {
        return getTitle() + " (" + getIssueId() + ")"
    }

    open fun getSharingCode(): String? {
        return sharingCode
    }

    fun getRootDir(rootCreationFailWarn: Boolean): File? {
        // A resolved cacheDir wins and is created on request. Otherwise the data directory from
        // StorageUtils goes through getIssueDir, which picks the issue folder that already holds
        // files, or else the issues/ one.
        val cacheDir = this.cacheDir
        if (cacheDir != null) {
            if (rootCreationFailWarn) {
                cacheDir.mkdirs()
            }
            return this.cacheDir
        }

        return getIssueDir(StorageUtils.getDataDirectory(rootCreationFailWarn), rootCreationFailWarn)
    }

    open fun getErrorCount(): Int {
        return errorCount
    }

    open fun getIssueInfo(): IssueInfo {
        // Built once from issueId, pageTotal, title and displayDate, then cached. Later changes to
        // those fields don't reach it until issueInfo is set back to null.
        if (this.issueInfo == null) {
            this.issueInfo = IssueInfo(
                issueId, pageTotal,
                title,
                displayDate
            )
        }

        return this.issueInfo!!
    }

    open fun getIssueId(): String? {
        return issueId
    }

    open fun getFallbackDate(): String? {
        return fallbackDate
    }

    /**
     * setProgress calls this on the thread that reports the progress, passing the value it has
     * just stored.
     */
    interface ProgressListener {
        fun onProgress(progress: Int)
    }
}
