package cards

import app.account.ThreadPoolManager
import app.library.MyLibraryItem
import app.pdf.PageRange
import app.search2.SwitchConsumer
import bus.EventBus
import ep.odyssey.PdfDocument
import event.Event
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * The PDF document controller of one library item. It opens the PDF once it is downloaded,
 * or until then the PDFs of the page ranges downloaded so far (files "pdf_<start>_<end>" in the
 * item's root folder), and hands out the document that holds a page.
 *
 * With listen set it follows the item's download events (through [SwitchConsumer]): a finished PDF
 * makes it reopen its documents, and a download that starts before anything is open loads what is
 * there. [close] lets go of everything.
 */
class ArticleCardLayout(@JvmField val item: MyLibraryItem, listen: Boolean) {

    /** The whole issue's PDF, null until it is downloaded. */
    @JvmField
    @Volatile
    var pdfDocument: PdfDocument? = null

    /** The PDFs of the downloaded page ranges. Lock the map itself to read or change it. */
    @JvmField
    val rangeDocuments = HashMap<PageRange, PdfDocument>()

    /** The reload that [refresh] started and that has not finished yet. */
    @JvmField
    @Volatile
    var pendingTask: ThreadPoolManager.CancellableTask? = null

    private var subscription: Disposable? = null

    init {
        load(item)
        if (listen) {
            subscription = EventBus.instance.observe(Event::class.java).subscribe(SwitchConsumer(4, this))
        }
    }

    /** True when any PDF of the item is open. */
    val isValid: Boolean
        get() = pdfDocument != null || synchronized(rangeDocuments) { rangeDocuments.isNotEmpty() }

    /** The open document that holds the page (numbered from 1), or null. */
    fun getPdfDocument(page: Int): PdfDocument? {
        // A PDF that arrived after the documents were opened is opened when a page is asked for:
        // its download event reopens them only once the whole item is complete.
        val document = pdfDocument ?: if (item.isPdfReady()) { load(item); pdfDocument } else null
        if (document != null) {
            return if (page >= 1 && page <= document.pageCount) document else null
        }
        synchronized(rangeDocuments) {
            for ((range, rangeDocument) in rangeDocuments) {
                if (page >= range.startPage && page <= range.endPage) {
                    return rangeDocument
                }
            }
        }
        return null
    }

    fun containsPage(page: Int): Boolean = getPdfDocument(page) != null

    /**
     * Opens what is on disk and not open yet: the whole PDF once the item has it, otherwise the
     * page ranges whose files are there.
     */
    fun load(item: MyLibraryItem) {
        if (!PdfDocument.isPDFSupported()) {
            return
        }
        synchronized(rangeDocuments) {
            if (pdfDocument == null && item.isPdfComplete()) {
                pdfDocument = open(item.getPdfDir(), 1)
            }
        }
        if (pdfDocument != null) {
            return
        }
        val dir = item.getRootDir(false) ?: return
        val ranges = synchronized(item) { ArrayList(item.pageRanges) }
        synchronized(rangeDocuments) {
            for (range in ranges) {
                if (!rangeDocuments.containsKey(range)) {
                    open(File(dir, "pdf_${range.startPage}_${range.endPage}"), range.startPage)?.let { rangeDocuments[range] = it }
                }
            }
        }
    }

    /**
     * Reloads on a pool thread: with force the open documents are closed first, so the files are
     * read again; without it only what is not open yet is added.
     */
    fun refresh(force: Boolean) {
        val task = ReloadTask(force)
        pendingTask?.cancel()
        pendingTask = task
        ThreadPoolManager.COMMON.execute(task)
    }

    fun close() {
        subscription?.dispose()
        subscription = null
        pendingTask?.cancel()
        pendingTask = null
        closeDocuments()
    }

    private fun closeDocuments() {
        pdfDocument?.close()
        pdfDocument = null
        synchronized(rangeDocuments) {
            rangeDocuments.values.forEach { it.close() }
            rangeDocuments.clear()
        }
    }

    private fun open(file: File, firstPage: Int): PdfDocument? {
        // A missing or empty file is a download that has not arrived yet.
        if (file.length() <= 0L) {
            return null
        }
        return try {
            PdfDocument(file, firstPage)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            null
        }
    }

    private inner class ReloadTask(private val force: Boolean) : ThreadPoolManager.CancellableTask() {
        override fun run() {
            if (!cancelled.get()) {
                if (force) {
                    closeDocuments()
                }
                load(item)
            }
            if (pendingTask === this) {
                pendingTask = null
            }
        }
    }
}
