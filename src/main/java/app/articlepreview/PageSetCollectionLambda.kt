package app.articlepreview

import app.json.JsonUtils
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement

/**
 * What a page set card shows of an issue that is not in the catalog.
 */
class PageSetIssueInfo(@JvmField val title: String?, @JvmField val hasArchive: Boolean)

/**
 * Reads the issue information loaded for a page set card. The service is the one the card was
 * bound for.
 */
class PageSetCollectionLambda(private val service: Service) : io.reactivex.functions.Function<JsonElement, PageSetIssueInfo> {

    override fun apply(json: JsonElement): PageSetIssueInfo {
        val issue = json.asJsonObject
        val title = JsonUtils.getFirstString(issue, null, "Title", "title", "NewspaperTitle", "newspaperTitle")
        val archive = JsonUtils.getFirstString(issue, "false", "HasArchive", "hasArchive")
        return PageSetIssueInfo(title, archive.toBoolean())
    }
}
