package app.documents

/**
 * A publication of the featured lists. [DocumentInfo] is a document among them: a PDF that opens
 * in the reader and is kept in the library as a document item.
 */
abstract class DocumentLoader {

    /**
     * A document. It is kept in the library under "doc_id_" plus [cid]; [category] is the folder
     * it is filed under, whose name also names the folder of its previews on the server.
     */
    class DocumentInfo(
        @JvmField val cid: String,
        @JvmField val title: String,
        @JvmField val subtitle: String?,
        @JvmField val date: String?,
        @JvmField val pageCount: Int?,
        @JvmField val category: Category?,
        @JvmField val pages: List<Int>?,
    ) : DocumentLoader()

    /** A folder of documents. */
    class Category(@JvmField val name: String)
}
