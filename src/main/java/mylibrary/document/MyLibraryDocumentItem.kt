package mylibrary.document

import app.account.AffiliationHolder
import app.documents.DocumentLoader
import app.gallery.ServiceProvider
import app.library.ItemUrlListener
import app.library.MyLibraryItem
import app.settings.AppSettings
import app.storage.GsonProvider
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A document (a PDF of the featured lists) kept in the library under "doc_id_" plus its cid. Its
 * [metadata] is stored as JSON in the library table's additional_raw_data column.
 */
class MyLibraryDocumentItem : MyLibraryItem {

    var metadata: DocumentLoader.DocumentInfo? = null
        private set

    constructor(info: DocumentLoader.DocumentInfo) : super() {
        init(info)
        // A document downloads as an issue does (LibraryItemDownloader): from its activation on the
        // server that features it, pages and layout.
        enableSmart = true
        ItemUrlListener(AffiliationHolder(this), ServiceProvider.getService()).end("${AppSettings.serverUrl.getValue()}issues/activation?issue=$issueId")
    }

    /** Rebuilds the item from the stored JSON; with null JSON it has no metadata. */
    constructor(json: String?) : super() {
        val info = if (json != null) GsonProvider.gson.fromJson(json, DocumentLoader.DocumentInfo::class.java) else null
        if (info != null) {
            init(info)
        } else {
            publicationType = Publication2.PublicationType.Document
        }
    }

    private fun init(info: DocumentLoader.DocumentInfo) {
        metadata = info
        publicationType = Publication2.PublicationType.Document
        issueId = "doc_id_" + info.cid
        title = info.title
        downloadCount = info.pageCount ?: 0
        additionalRawData = GsonProvider.gson.toJson(info)
        // The reader shows the document's date (yyyy-MM-dd) as an issue's, which its id ("doc_id_" plus the cid) doesn't hold.
        issueDate = info.date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
        getIssueInfo().date = issueDate
    }

    override fun getCid(): String? = metadata?.cid

    /** A document has no skin on the issues' thumbnail server: its previews are its folder's ([getFilePath]). */
    override fun fetchSkin(height: Int): String? = null

    /**
     * A page's preview address on the server that features the document (as its activation's): the
     * document's folder (its category), its cid and the page number; null for a document in no folder.
     */
    fun getFilePath(page: Int): String? {
        val info = metadata ?: return null
        val folder = info.category?.name ?: return null
        return "${AppSettings.serverUrl.getValue()}$folder/${info.cid}/$page"
    }
}
