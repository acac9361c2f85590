/*
 * Represents a book in the user's library and holds its Book and BookContent. Whenever either one
 * is set, both are written as BookRecord JSON into additionalRawData. The content's url is copied
 * into licenseUrls, which BookDownloadJob reads to fill its licence task. An item is either
 * rebuilt from that JSON or built from a Book and its content. Deletion first cancels any
 * download, drops the downloader and removes the library and books rows, then clears caches,
 * expunge data and statistics on the common pool and notifies the library listener.
 */
package mylibrary.book

import app.account.ThreadPoolManager
import app.layout2.IssueInfo
import app.library.MyLibraryItem
import app.mylibrary.MyLibraryItemDbAdapter
import app.mylibrary.MyLibraryStatsDbAdapter
import app.storage.GsonProvider
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.Publication2
import logging.Logger
import app.cache.CacheCleaner
import migration.ExpungeMigration
import app.storage.FileIO
import books.Book
import bookmodel.BookContent
import bookmodel.BookRecord

class MyLibraryBookItem : MyLibraryItem {
    var libraryBook: Book? = null
        private set

    var source: BookContent? = null
        set(value) {
            field = value
            // The licence's content address is what the book's download (BookDownloadJob) fetches.
            if (value?.url != null) {
                // Clearing first leaves exactly one URL, the latest content's; content with a null
                // url keeps whatever URLs were already there.
                licenseUrls.clear()
                licenseUrls.add(value.url)
            }
            val book = libraryBook
            if (book != null) {
                // The JSON is only rewritten once a Book is present; until then additionalRawData
                // keeps its earlier value.
                additionalRawData = GsonProvider.customDateGson.toJson(BookRecord(book, value), BookRecord::class.java)
            }
        }

    /** The ids of the licences the book is opened with; OpenBookHelper keeps only the latest. */
    val licenseIds = ArrayList<String?>()

    /** A book stays new until it is opened: false marks it read, and the library table keeps that. */
    fun markAsNew(isNew: Boolean) {
        read = !isNew
        MyLibraryItemDbAdapter.update(this)
    }

    override fun getServiceName(): String? = ""
    val metadata = BookInfo(this)
    override val previewUrlField: String?
        get() = ""

    override val expungeDate: String?
        get() = ""

    override fun getCid(): String? = libraryBook?.cid ?: ""

    override fun isSponsored(): Boolean = libraryBook?.isSponsored ?: false

    override fun getPreviewUrl(): String? = libraryBook?.previewUrl

    /**
     * For example, cid "abc" gives "book_id_abc"; the statistics delete during removal uses this
     * same id.
     */
    override fun getIssueId(): String? = libraryBook?.let { "book_id_" + it.cid } ?: ""

    var libraryBook2: Book?
        get() = libraryBook
        set(bookItem) {
            libraryBook = bookItem
            if (bookItem != null) {
                additionalRawData = GsonProvider.customDateGson.toJson(BookRecord(bookItem, source), BookRecord::class.java)
            }
        }

    override fun getTitle(): String? = libraryBook?.title ?: ""

    override fun getIssueVersion(): Int = 0

    constructor(json: String?) : super() {
        this.publicationType = Publication2.PublicationType.Book
        this.additionalRawData = json
        flags = 128
        if (json != null) {
            // libraryBook2 is set before source, so the source setter re-serializes with both
            // parts. A null json leaves the book null, and then getCid and getTitle return "".
            val record = GsonProvider.customDateGson.fromJson(json, BookRecord::class.java)
            if (record != null) {
                this.libraryBook2 = record.book
                source = record.content
            }
        }
    }

    constructor(
        libraryBook: Book,
        source: BookContent?
    ) : super() {
        this.publicationType = Publication2.PublicationType.Book
        this.additionalRawData = GsonProvider.customDateGson.toJson(BookRecord(libraryBook, source), BookRecord::class.java)
        flags = 128
        libraryBook2 = libraryBook
        this.source = source
    }

    override fun delete() {
        if (isDownloading()) {
            cancelDownload()
        }

        val downloaderFactory = AppContext.getInstance().getDownloaderFactory()
        downloaderFactory.remove(this, true)
        MyLibraryItemDbAdapter.delete(this)

        val cid = cid
        // A null database skips the row delete, and an exception from it is only logged, so
        // removal continues.
        val database = AppContext.getInstance().databaseHelper!!.openDatabase()

        database?.let { db ->
            try {
                db.delete("books", "cid=?", arrayOf(cid))
            } catch (e: Exception) {
                Logger.d(e)
            }
        }

        // The file and statistics cleanup runs off the calling thread.
        ThreadPoolManager.COMMON.execute(BookRemovalCallback(this, this))
    }

    override fun getIssueInfo(): IssueInfo = metadata

    class BookRemovalCallback(
        private val item: MyLibraryItem,
        private val book: MyLibraryBookItem
    ) : ThreadPoolManager.CancellableTask() {

        override fun run() {
            CacheCleaner.clean(item)
            ExpungeMigration.deleteExpunge(item)
            MyLibraryStatsDbAdapter.deleteStatistics(book.getIssueId())
            book.deleteCacheDir()

            FileIO.delete(book.getCacheDir())
            AppContext.getInstance().getLibraryListener().onItemDeleted(item)
        }
    }
}
