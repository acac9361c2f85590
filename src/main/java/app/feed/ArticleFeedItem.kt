/*
 * Holds one parsed article together with per-item feed state such as layout, section, social info
 * and token. The article constructor sets layout to 1; the empty constructor leaves layout 0 and
 * article unset, so article must be assigned before use. Ids come from the title's hash, so two
 * items with equal titles share an id, and a null token reads as an empty string.
 */
package app.feed

import app.feeddata.SocialInfo
import app.layout2.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class ArticleFeedItem : ArticleItem {
    constructor(article: Article) : this() {
        layout = 1
        this.article = article
    }

    constructor()

    @JvmField
    var layout: Int = 0
    /**
     * Reading getItemId before article is set throws UninitializedPropertyAccessException.
     */
    lateinit var article: Article
    var section: HomeFeedSection? = null
    var socialInfo: SocialInfo? = null
    @JvmField
    var token: String? = null
    @JvmField
    var sortOrder: Int = 0
    @JvmField
    var bookmarked = false
    override fun getToken(): String {
        return token ?: ""
    }

    override fun getItemId(): Long {
        return article.title.hashCode().toLong()
    }

    override fun getType(): Int {
        return 2
    }

    var downloaded = false
    @JvmField
    var rank = 0
    /** The card's options; null (no card layout gave any) binds with the default ones. */
    @JvmField
    var config: Config? = null

    /**
     * All options default to false except showBookmarks, which defaults to true.
     */
    data class Config(
        val hideIssueTitle: Boolean = false,
        val showIssueAuthorOrPublicationNameInsteadDate: Boolean = false,
        val hideIssueDownloadedIcon: Boolean = false,
        val alwaysShowDescription: Boolean = false,
        val hideCommentsCaption: Boolean = false,
        val hideSimilarStoriesCaption: Boolean = false,
        val showBookmarks: Boolean = true
    )
}
