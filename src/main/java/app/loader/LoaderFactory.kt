/*
 * Chooses what an image loader is given for an article: a storage URL string when no card layout
 * is given or the article has no issue record, otherwise a PdfImageModel built from the layout and
 * the article. createLoader and createLoaderForPage make the same choice. The page version passes
 * its page number and true to StorageUrls.buildUrl, while buildOnlineUrl always passes 0 and
 * false. Both return Any, so callers must handle either a String or a PdfImageModel.
 */
package app.loader

import app.layout2.Article2
import cards.ArticleCardLayout
import app.pdf.PdfImageModel
import storage.StorageUrls
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationConfiguration

class LoaderFactory {
    fun loadNothing(input: Any?): Any? {
        return null
    }

    companion object {
        @JvmStatic
        fun DeserializationConfiguration.emptyLoaderType(): MetadataVersion = MetadataVersion.INSTANCE

        // Uses the PDF model only when a layout is given and the item has an issue record
        @JvmStatic
        fun createLoader(feedName: ArticleCardLayout?, item: Article2) : Any {
            // If the article or its publication is null, the ?. chain yields null, so those items
            // also take the online branch.
            return if (feedName == null || item.article?.publication?.issueRecord == null) {
                buildOnlineUrl(item)
            } else {
                PdfImageModel(feedName, item)
            }
        }

        @JvmStatic
        fun createLoaderForPage(feedName: ArticleCardLayout?, item: Article2, pageNumber: Int) : Any {
            return if (feedName == null || item.article?.publication?.issueRecord == null) {
                timber.log.Timber.Forest.i("Creating online loader %s", pageNumber)
                val url = StorageUrls.buildUrl(item, pageNumber, true)
                timber.log.Timber.Forest.i("Creating online url %s", url)
                url
            } else {
                timber.log.Timber.Forest.i("Creating pdf loader %s", pageNumber)
                // pageNumber is only logged on this branch; the PDF model gets the same two
                // arguments as in createLoader.
                PdfImageModel(feedName, item)
            }
        }

        @JvmStatic
        fun buildOnlineUrl(obj: Article2) : String {
            val url = StorageUrls.buildUrl(obj, 0, false)
            timber.log.Timber.Forest.i("Creating online url %s", url)
            return url
        }
    }
}
