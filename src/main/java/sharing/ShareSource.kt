package sharing

import android.app.Activity
import app.catalog3.PageSetApi
import app.catalog3.UrlExtractor
import app.layout2.Article
import app.layout2.IssueInfo
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * Finds the link that is shared: an article's direct link from the server. Without an article,
 * the selected pages of the issue become a new page set whose direct link is shared.
 */
class ShareSource {

    fun share(
        activity: Activity?,
        service: Service?,
        article: Article?,
        publication: IssueInfo?,
        text: String?,
        selectedPages: Set<*>?
    ): Single<String> {
        if (article != null) {
            return ApiRequest(service, "v1/articles/" + article.rootTitle + "/directlink/").get()
                .map { json: JsonElement -> UrlExtractor().apply(json) as String }
        }
        if (publication != null && !selectedPages.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val created = PageSetApi.createPageSet(service, publication.issueId, selectedPages.filterIsInstance<Int>().toSet()) as Single<Any>
            return created
                .flatMap { id: Any -> PageSetApi.getDirectLink(service, id.toString()) }
                .map { json: JsonElement -> UrlExtractor().apply(json) as String }
        }
        return Single.error(IllegalArgumentException("Nothing to share"))
    }
}
