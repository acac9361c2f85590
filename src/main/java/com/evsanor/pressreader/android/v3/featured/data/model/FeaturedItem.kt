package com.evsanor.pressreader.android.v3.featured.data.model

import app.documents.DocumentFile
import app.documents.DocumentLoader
import com.google.gson.annotations.SerializedName

/**
 * An entry of the featured content the server sends: a document (kept only when it has a PDF
 * file) or a recommended title. [documentInfo] is the publication it shows in the featured list.
 */
sealed class FeaturedItem {

    abstract val documentInfo: DocumentLoader?

    /** A featured document with its files. */
    class Document(@SerializedName("Document") val documents: Documents) : FeaturedItem() {
        override val documentInfo: DocumentLoader?
            get() = documents.info
    }

    /** The document of a [Document] entry and the files it comes in. */
    class Documents(
        @SerializedName("Info") val info: DocumentLoader.DocumentInfo?,
        @SerializedName("Files") val files: List<DocumentFile>?,
    )

    /** A recommended title. */
    class Recommendation(@SerializedName("Details") val details: Details) : FeaturedItem() {
        override val documentInfo: DocumentLoader?
            get() = details.item
    }

    /** The title a recommendation names ([cid]) and the publication it shows. */
    class Details(
        @SerializedName("Cid") val cid: String?,
        @SerializedName("Item") val item: DocumentLoader.DocumentInfo?,
    )
}
