package mylibrary.document

import app.documents.DocumentLoader
import app.library.MyLibraryItem
import app.storage.GsonProvider
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * A document (a PDF of the featured lists) kept in the library under "doc_id_" plus its cid. Its
 * [metadata] is stored as JSON in the library table's additional_raw_data column.
 */
class MyLibraryDocumentItem : MyLibraryItem {

    var metadata: DocumentLoader.DocumentInfo? = null
        private set

    constructor(info: DocumentLoader.DocumentInfo) : super() {
        init(info)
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
        pageTotal = info.pageCount ?: 0
        additionalRawData = GsonProvider.gson.toJson(info)
    }

    override fun getCid(): String? = metadata?.cid

    /**
     * The server path of a page's preview: the document's folder (its category), its cid and the
     * page number; null for a document filed under no folder.
     */
    fun getFilePath(page: Int): String? {
        val info = metadata ?: return null
        val folder = info.category?.name ?: return null
        return "$folder/${info.cid}/$page"
    }
}
