/*
 * Handles the text of each Url element under SmartLayoutUrls2 in an activation response by
 * fetching that URL as JSON and, for every entry in its Pages array that has a non-null Articles
 * array, saving those articles for the downloader's item through the downloader's article index.
 */
package app.library

import android.net.Uri
import android.sax.EndTextElementListener
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.catalog3.ArticleRepository
import app.di3.AppContext

class LayoutUrlListener(private val downloader: LibraryItemDownloader) : EndTextElementListener {
    override fun end(body: String) {

        val item = downloader.item
        val articleIndex = downloader.articleIndex
        // The request blocks the parsing thread until it completes, and any failure, including
        // missing or wrongly typed JSON, is only logged at debug level, so parsing of the rest of
        // the response goes on.
        try {
            val service = AppContext.component().services().service()
            val repository = ArticleRepository.recentArticles
            val element = ApiRequest(service, Uri.parse(body)).apply {
                isTokenAppended = true
                isRequiresToken = false
            }
                    .get()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()

            element?.asJsonObject?.apply {
                if (has("Pages") && !get("Pages").isJsonNull) {
                    get("Pages").asJsonArray.forEach { pageNode ->
                        pageNode.asJsonObject.apply {
                            if (has("Articles") && !get("Articles").isJsonNull) {
                                articleIndex.index.saveArticles(item, pageNode.asJsonObject.get("Articles").asJsonArray)
                            }
                        }
                    }
                }
            }

        } catch (t: Throwable) {
            timber.log.Timber.Forest.d(t)
        }
    }


}
