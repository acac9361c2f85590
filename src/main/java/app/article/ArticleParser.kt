/*
 * Builds an Article from one of two JSON shapes. Objects that have a capitalized "Id" key are read
 * with direct lookups, and any other object is read through JsonUtils helpers using lower-case
 * keys and defaults. Both branches fill the same Article fields and attach each parsed media item
 * back to the article. Both then call parseTags and parseLinks, which replace the article's
 * sidebars and extras lists. In the second branch, images must be parsed before "paragraphs" so
 * that image captions in paragraphs can be matched to images by id.
 */
package app.article

import comments.ArticleComment
import app.layout2.Article
import app.layout2.ArticleVideoLayout
import app.layout2.Author
import app.layout2.ContinuationType
import app.layout2.ImageInfo
import app.layout2.IssueInfo
import app.layout2.IssueSummary
import app.layout2.Page
import app.layout2.RelatedLink
import app.layout2.Tag
import app.layout2.TextBlock
import app.layout2.Article2
import app.json.JsonUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile

object ArticleParser {
    /**
     * The branch is chosen only by the presence of "Id". In that branch, "ArticleId", "Blocks" and
     * "Rate" are read without presence checks, so an object lacking any of them makes this call
     * throw instead of returning a partial article.
     */
    @JvmStatic
    fun parseArticle(json: JsonObject): Article {
        if (json.has("Id")) {
            val article = Article()
            article.title = json["Id"].asString
            article.fallbackTitle = json["ArticleId"].asString
            if (json.has("ArticleType")) {
                // locked becomes true only when ArticleType equals 1, and any other value sets it
                // false. When the key is absent, the field is not touched here.
                article.locked = json["ArticleType"].asInt == 1
            }
            val title = json["Title"]
            if (title != null && !title.isJsonNull) {
                article.caption = TextBlock(title)
            }
            val articleSource = json["ArticleSource"]
            if (articleSource != null && !articleSource.isJsonNull) {
                article.articleId = articleSource.asString
            }
            val byline = json["Byline"]
            if (byline != null && !byline.isJsonNull) {
                // A single "Byline" fills leadBlocks with one block, while each element of the
                // "Bylines" array becomes its own TextBlock in mainBlocks.
                article.leadBlocks = listOf(TextBlock(byline))
            }
            val bylineArray: JsonArray? = JsonUtils.getArray("Bylines", json)
            if (bylineArray != null) {
                val lb = ArrayList<TextBlock>()
                for (line in bylineArray) {
                    lb.add(TextBlock(line))
                }
                article.mainBlocks = lb
            }
            val uid = json["Uid"]
            if (uid != null && !uid.isJsonNull) {
                article.localId = uid.asString
            }
            val issue = json["Issue"]
            if (issue != null && !issue.isJsonNull) {
                article.publication = IssueInfo.fromJson(issue.asJsonObject)
            }
            // textBlocks is replaced with a new list before the body is appended. A "Blocks" value
            // that is not an array throws, so this branch never returns an article without body
            // blocks.
            article.textBlocks = ArrayList()
            val blocks = json["Blocks"]
            if (!blocks.isJsonArray) {
                throw RuntimeException("Article without text not supported!")
            }
            for (block in blocks.asJsonArray) {
                article.textBlocks.add(TextBlock(block))
            }
            val videos = json["Videos"]
            if (videos != null && videos.isJsonArray) {
                val videoArray = videos.asJsonArray
                // Each video is appended to both lists in the same step, so images[i] and
                // videos[i] always describe the same video. Both lists are assigned only when
                // "Videos" is an array.
                article.images = ArrayList<Any?>(videoArray.size())
                article.videos = ArrayList<Any?>(videoArray.size())
                for (videoJson in videoArray) {
                    val video = ImageInfo(videoJson.asJsonObject)
                    article.images.add(video)
                    article.videos.add(ArticleVideoLayout(video))
                }
            }
            val images = json["Images"]
            if (images != null && images.isJsonArray) {
                for (imgJson in images.asJsonArray) {
                    // Each parsed item gets a back-reference to this article before joining
                    // mediaItems. The !! makes a null result from fromJson throw instead of being
                    // skipped.
                    val img = Article2.ArticleReader.fromJson(imgJson.asJsonObject)
                    img!!.article = article
                    article.mediaItems.add(img)
                }
            }
            val subtitle = json["Subtitle"]
            if (subtitle != null && !subtitle.isJsonNull) {
                article.headline = TextBlock(subtitle)
            }
            val annotation = json["Annotation"]
            if (annotation != null && !annotation.isJsonNull) {
                article.annotation = TextBlock(annotation)
            }
            val related = json["Related"]
            if (related != null && !related.isJsonNull && related.isJsonArray) {
                val relatedArray = related.asJsonArray
                // feedItems and links are replaced only when the array has at least one entry.
                // Only feedItems receives entries, one IssueSummary per element, in array order.
                if (relatedArray.size() > 0) {
                    article.feedItems = ArrayList<Any?>()
                    article.links = ArrayList<Any?>()
                    for (i in 0 until relatedArray.size()) {
                        val data = relatedArray[i].asJsonObject
                        article.feedItems.add(IssueSummary(data))
                    }
                }
            }
            val socialInfo = json["SocialInfo"]
            if (socialInfo != null && socialInfo.isJsonObject) {
                val bookmarks = socialInfo.asJsonObject["Bookmarks"]
                if (bookmarks != null && bookmarks.isJsonArray) {
                    val bookmarkArray = bookmarks.asJsonArray
                    // Because labels go into a set, two bookmarks whose first label has the same
                    // Name add only one entry. Bookmarks with no labels add nothing.
                    article.bookmarkLabels = HashSet(bookmarkArray.size())
                    for (i in 0 until bookmarkArray.size()) {
                        val labels = bookmarkArray[i].asJsonObject["Labels"]
                        if (labels != null && labels.isJsonArray && labels.asJsonArray.size() > 0) {
                            // only the first label of each bookmark is kept
                            val label = labels.asJsonArray[0].asJsonObject
                            article.bookmarkLabels.add(label["Name"].asString)
                        }
                    }
                }
            }
            // The vote and post counts below are stored in pageCount, pageHeight, pageWidth and
            // fontSize. Each of these is set only when its key is present, while "Rate" must
            // always be present.
            article.weight = json["Rate"].asDouble
            if (json.has("HateItVotes")) {
                article.pageCount = json["HateItVotes"].asInt
            }
            if (json.has("LikeItVotes")) {
                article.pageHeight = json["LikeItVotes"].asInt
            }
            if (json.has("CurrentUserVote")) {
                article.pageWidth = json["CurrentUserVote"].asInt
            }
            if (json.has("PostsCount")) {
                article.fontSize = json["PostsCount"].asInt
            }
            // bookmarkId is set only when the key exists and is not JSON null.
            if (json.has("BookmarkId") && !json["BookmarkId"].isJsonNull) {
                article.bookmarkId = json["BookmarkId"].asString
            }
            // A thumbnail Page exists only when PageName is given. "Page" wins over "PageNumber"
            // and "Section" wins over "SectionName". When neither key of a pair exists, that Page
            // field is left as constructed.
            val pageName = json["PageName"]
            if (pageName != null && !pageName.isJsonNull) {
                val thumb = Page()
                article.thumbnail = thumb
                thumb.pageLabel = pageName.asString
                if (json.has("Page")) {
                    thumb.pageNumber = json["Page"].asInt
                } else if (json.has("PageNumber")) {
                    thumb.pageNumber = json["PageNumber"].asInt
                }
                if (json.has("Section")) {
                    thumb.sectionName = json["Section"].asString
                } else if (json.has("SectionName")) {
                    thumb.sectionName = json["SectionName"].asString
                }
            }
            // Only a positive page number creates continuedFromPage, so 0 or a negative value
            // leaves it unset. When it is created, ContinuedFromPageName must also be present.
            if (json.has("ContinuedFromPage") && json["ContinuedFromPage"].asInt > 0) {
                val continuedFrom = Page()
                article.continuedFromPage = continuedFrom
                continuedFrom.pageNumber = json["ContinuedFromPage"].asInt
                continuedFrom.pageLabel = json["ContinuedFromPageName"].asString
            }
            // author holds the Language value and description starts as a copy of it.
            // OriginalLanguage, when present, replaces description. For example, Language "en"
            // with OriginalLanguage "fr" gives author "en" and description "fr".
            if (json.has("Language") && json["Language"].isJsonPrimitive) {
                article.author = json["Language"].asString
                article.description = article.author
            }
            if (json.has("OriginalLanguage") && json["OriginalLanguage"].isJsonPrimitive) {
                article.description = json["OriginalLanguage"].asString
            }
            if (json.has("Source")) {
                // "Source" is mapped onto Author by a new Gson instance through reflection and
                // stored in the issue field.
                article.issue = Gson().fromJson(json["Source"], Author::class.java)
            }
            // When "Comment" is present and not null it must be an object. A missing "Posts" array
            // leaves comments unset.
            if (json.has("Comment") && !json["Comment"].isJsonNull) {
                val posts = json.getAsJsonObject("Comment").getAsJsonArray("Posts")
                if (posts != null) {
                    article.comments = ArrayList(posts.size())
                    for (post in posts) {
                        article.comments.add(ArticleComment(post.asJsonObject))
                    }
                }
            }
            if (json.has("AnalyticProfiles") && !json["AnalyticProfiles"].isJsonNull) {
                val profiles = json.getAsJsonArray("AnalyticProfiles")
                // One AnalyticProfile is built per element, keeping the array's order.
                article.ads = ArrayList<Any?>(profiles.size())
                for (adJson in profiles) {
                    article.ads.add(
                        AnalyticProfile.Factory.fromJson(
                            adJson.asJsonObject
                        )
                    )
                }
            }
            if (json.has("SimilarsCount")) {
                article.priority = json["SimilarsCount"].asInt
            }

            // These calls run on every article from this branch and replace sidebars and extras,
            // even with empty lists when nothing is found.
            parseTags(json, "Classification.Tags", article)
            parseLinks(json, "Links", article)

            val restrictions = json["Restrictions"]
            // commentsDisabled changes only when CommentsDisabled is present and not null, so
            // otherwise renderFlags keeps its existing value.
            if (restrictions != null && restrictions.isJsonObject) {
                val disabled = restrictions.asJsonObject["CommentsDisabled"]
                if (disabled != null && !disabled.isJsonNull) {
                    article.renderFlags.commentsDisabled = disabled.asBoolean
                }
            }
            return article
        } else {
            val article = Article()
            // The lower-case "id" is reused as fallbackTitle, title and localId, so all three are
            // null when it is missing.
            val id = JsonUtils.getString(json, "id", null)
            article.fallbackTitle = id
            article.title = id
            article.localId = id


            article.articleId = JsonUtils.getString(json, "ArticleSource", null)

            val caption = JsonUtils.getString(json, "title", null)
            if (caption != null) {
                article.caption = TextBlock(caption)
            }
            val author = JsonUtils.getString(json, "author", null)
            if (author != null) {
                article.leadBlocks = listOf(TextBlock(author))
            }
            var bylines: JsonArray? = JsonUtils.getArray("bylines", json)
            if (bylines != null) {
                val lb = ArrayList<TextBlock>()
                for (line in bylines) {
                    lb.add(TextBlock(line))
                }
                article.mainBlocks = lb
            }
            val lead = JsonUtils.getString(json, "subtitle", null)
            if (lead != null) {
                article.headline = TextBlock(lead)
            }

            val issueJson = JsonUtils.getObject("issue", json)
            if (issueJson != null) {
                article.publication = IssueInfo.fromJson(issueJson)
            }
            val source = JsonUtils.getObject("publication", json)
            if (source != null) {
                // Unlike the first branch, the source here comes from "publication" and is parsed
                // with Author.fromJson instead of Gson.
                article.issue = Author.fromJson(source)
            }

            // Images are indexed by their own "id" so that image paragraphs can find them later.
            // An image without an id is stored under a null key, and a repeated id keeps only the
            // last image in the map, while mediaItems still holds all of them.
            val images = mutableMapOf<String?, Article2>()
            var items = JsonUtils.getArray("images", json)
            if (items != null) {
                for (imgJson in items) {
                    val id = JsonUtils.getString(imgJson, "id", null)
                    val img = Article2.ArticleReader.fromJson(imgJson.asJsonObject)
                    img!!.article = article
                    article.mediaItems.add(img)
                    images[id]=img
                }
            }


            val paragraphs = JsonUtils.getArray("paragraphs", json)
            // All three lists are reset here whether or not paragraphs or videos exist, unlike the
            // first branch. As a result, images ends up holding only the video entries added
            // below.
            article.textBlocks = ArrayList()
            article.images = ArrayList<Any?>()
            article.videos = ArrayList<Any?>()
            if (paragraphs != null) {
                for (p in paragraphs) {
                    val paragraphType = JsonUtils.getString(p, "type", null)

                    // Only "text" and "title" paragraphs become text blocks. An "image" paragraph
                    // adds no block and only sets the caption of its matching image when both the
                    // image and the caption exist. Other types are ignored.
                    if ("text" == paragraphType || "title" == paragraphType) {
                        article.textBlocks.add(TextBlock(p))
                    } else if ("image" == paragraphType) {
                        val id = JsonUtils.getString(p, "imageId", null)
                        if (id != null) {
                            val img = images[id]
                            val caption = JsonUtils.getString(p, "caption", null)
                            if (img != null && caption != null) {
                                img.caption = TextBlock(caption)
                            }
                        }
                    }
                }
            } else {
                // no paragraphs. Only short content
                val shortContent = JsonUtils.getString(json, "shortContent", null)
                if (shortContent != null) {
                    article.textBlocks.add(TextBlock(shortContent))
                }
            }
            // locked is true exactly when "paragraphs" is missing, which is the case where at most
            // the short content was added.
            article.locked = paragraphs == null

            items = JsonUtils.getArray("videos", json)
            if (items != null) {
                for (videoJson in items) {
                    val video = ImageInfo(videoJson.asJsonObject)
                    article.images.add(video)
                    article.videos.add(ArticleVideoLayout(video))
                }
            }
            val jrelated: JsonArray? = JsonUtils.getArray("related", json)
            if (jrelated != null && jrelated.size() > 0) {
                article.feedItems = ArrayList<Any?>()
                article.links = ArrayList<Any?>()
                for (i in 0 until jrelated.size()) {
                    val data = jrelated[i].asJsonObject
                    article.feedItems.add(IssueSummary(data))
                }
            }

            // A missing rate gives a weight of 0.0.
            val e = JsonUtils.getElement("rate", json)?.asDouble ?: 0.0
            article.weight = e

            // Without a "votes" object the three counts are left untouched. With one, any missing
            // count becomes 0.
            val votes = JsonUtils.getObject("votes", json)
            if (votes != null) {
                article.pageCount = JsonUtils.getInt(votes, "dislikes", 0)
                article.pageHeight = JsonUtils.getInt(votes, "likes", 0)
                article.pageWidth = JsonUtils.getInt(votes, "userVote", 0)
            }

            article.fontSize = JsonUtils.getInt(json, "comments.count", 0)

            // The page object is read from the issue JSON, not from the article root. A missing
            // name gives a null label and a missing number gives 0.
            val page = JsonUtils.getObject("page", issueJson)
            if (page != null) {
                val thumb = Page()
                article.thumbnail = thumb
                thumb.pageLabel = JsonUtils.getString(page, "name", null)
                thumb.pageNumber = JsonUtils.getInt(page, "number", 0)
            }

            article.author = JsonUtils.getString(json, "language", null)
                // description falls back to the language value. For example, language "de" with no
                // originalLanguage gives "de" for both author and description.
                article.description = JsonUtils.getString(json, "originalLanguage", article.author)

            items = JsonUtils.getArray("analyticProfiles", json)
            if (items != null) {
                article.ads = ArrayList<Any?>(items.size())
                for (adJson in items) {
                    article.ads.add(
                        AnalyticProfile.Factory.fromJson(
                            adJson.asJsonObject
                        )
                    )
                }
            }

            article.priority = JsonUtils.getInt(json, "similars.count", 0)

            parseTags(json, "classification.tags", article)
            parseLinks(json, "links", article)

            val restrictions = json["restrictions"]
            if (restrictions != null && restrictions.isJsonObject) {
                val disabled = restrictions.asJsonObject["CommentsDisabled"]
                if (disabled != null && !disabled.isJsonNull) {
                    article.renderFlags.commentsDisabled = disabled.asBoolean
                }
            }

            val date: IssueInfo? =  article.publication
            // A publication without its own language takes the article's description. That means
            // originalLanguage when given, otherwise language, and nothing is set when both are
            // missing.
            if (date != null && (date.language==null)) {
               val d = article.description
                if (d!=null) {
                    date.language = d
                }
            }

            // A missing "access" value gives a displayMode of 2.
            val access = JsonUtils.getInt(json, "access", 2)
            article.displayMode = access

            return article
        }
    }
    /**
     * Every object element becomes one RelatedLink and other elements are skipped. Each field is
     * looked up under both a capitalized and a lower-case key. href defaults to an empty string,
     * text, type and title default to null, and rel defaults to "Unknown". Any rel text other than
     * ContinuationType.Continuation.value, including the default, maps to
     * ContinuationType.Unknown. The article's extras are replaced even when the list ends up
     * empty.
     */
    @JvmStatic
    fun parseLinks(json: JsonObject, linksPath: String, article: Article) {
        val links = ArrayList<RelatedLink>()
        val items = JsonUtils.getArray(linksPath, json)
        if (items != null) {
            for (i in items) {
                if (i.isJsonObject) {
                    val link = i.asJsonObject
                    val rel = JsonUtils.getFirstString(
                        link,
                        "Unknown",
                        "Rel",
                        "rel"
                    ).let {
                        if (it != ContinuationType.Continuation.value)
                            ContinuationType.Unknown
                        else
                            ContinuationType.Continuation
                    }
                    val href = JsonUtils.getFirstString(link, "", "Href", "href")
                    val text = JsonUtils.getFirstString(link, null, "Text", "text")
                    val type = JsonUtils.getFirstString(link, null, "Type", "type")
                    val title = JsonUtils.getFirstString(link, null, "Title", "title")
                    links.add(
                        RelatedLink(
                            href, text, rel, type, title
                        )
                    )
                }
            }
        }
        article.extras = links
    }
    /**
     * A tag is kept only with a non-zero id and a non-null name. Weight tries "weight" and then
     * "Weight", stopping at the first non-zero value, so weight 0 with Weight 3.5 gives 3.5, and
     * both missing give 0.0. The article's sidebars are always replaced, even with an empty list.
     */
    @JvmStatic
    fun parseTags(
        json: JsonObject,
        tagsPath: String,
        article: Article
    ) {
        val tags = mutableListOf<Tag>()
        val items = JsonUtils.getArray(tagsPath, json)
        if (items != null) {
            for (i in items) {
                if (i.isJsonObject) {
                    val tag = i.asJsonObject
                    val id = JsonUtils.getFirstInt(tag, 0,
                        "id", "Id")
                    val name = JsonUtils.getFirstString(tag, null,
                        "displayName", "DisplayName")
                    var weight = 0.0
                    for (n in arrayOf("weight", "Weight")) {
                        val e2 = JsonUtils.getElement(n, tag)
                        weight = e2?.asDouble ?: 0.0
                        if (weight != 0.0) {
                            break
                        }
                    }
                    var parsedTag: app.layout2.Tag? = null
                    if (id != 0 && name != null)
                        parsedTag = app.layout2.Tag(id, name, weight)
                    if (parsedTag != null) {
                        tags.add(parsedTag)
                    }
                }
            }
        }
        article.sidebars = tags
    }
}
