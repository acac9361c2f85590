/*
 * Converts feed JSON blocks into feed item objects and builds the catalog requests for a
 * publication's owner and mastheads. parseBlock reads the block's type and dispatches: type 1
 * becomes an ArticleFeedItem; 18 and 26 become a page set, raw JSON or onboarding item depending
 * on network and onboarding state; 22 a TokenFeedItem; 16 a CatalogFeedItem of publications; any
 * other type throws. Article parsing also consults the offline cache when the network state is
 * unstable, and a stored vote there replaces the one read from JSON. Parsing may add keys to the
 * block it is given.
 */
package app.feed

import android.text.TextUtils
import app.account.NetworkUtils
import app.article.ArticleParser
import app.catalog3.CollectionListMapper
import app.catalog3.ConfigParser
import app.catalog3.ObserverWrapper
import app.catalog3.ResultWrapper
import app.di3.AppContext
import comments.ArticleComment
import app.feeddata.ArticlePayload
import app.feed.model.FeedSource
import app.feeddata.PageItem
import app.feeddata.SocialInfo
import app.functions.ObserverFunction
import app.gallery.ServiceProvider
import app.layout2.IssueInfo
import app.offline.OfflineCache
import app.offline.request.ArticleVote
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.text.SimpleDateFormat
import java.util.Locale
import ui.ImageSizes

object FeedItemFactory {

        /**
         * Returns null only in full mode, when issue, newspaper or title is missing; unsupported
         * types and several malformed blocks throw instead. Full mode treats the block itself as
         * article data and may add keys to it and to its issue object, so the caller's JsonObject
         * is changed.
         */
        @JvmStatic
        fun parseBlock(block: JsonObject, full: Boolean): ArticleItem? {

            // Lower-case type is read before Type; a block carrying neither key is treated as type
            // 1, an article.
            val type = if (block.has("type")) block.get("type").asInt
            else if (block.has("Type")) block.get("Type").asInt
            else 1

            return when (type) {
                1 -> {
                    var element = block.get("token");
                    val token: String? = if (element != null && element.isJsonPrimitive) element.asString else null;

                    val sectionJson = block.getAsJsonObject("section");
                    // The enriches element is kept unparsed and later stored as the article's
                    // rawJson.
                    val sectionJsonElement = block.get("enriches");
                    // The section's id later decides whether the first comment is shown as own or
                    // other.
                    val section = if (sectionJson != null && sectionJson.isJsonObject) HomeFeedSection(sectionJson) else null;

                    // Article data comes from data, then Data; a block with Blocks, or any block
                    // in full mode, serves as its own data.
                    var data: JsonObject? = null;

                    if (block.has("data"))
                        data = block.get("data").asJsonObject;
                    else if (block.has("Data"))
                        data = block.get("Data").asJsonObject;
                    else if (block.has("Blocks") || full)
                        data = block;

                    // Full mode fills in nested keys from flat ones and rejects blocks lacking
                    // required parts by returning null.
                    if (full) {
                        if (!block.has("issue")) return null;

                        val _data = block.get("issue").asJsonObject;

                        // A top-level publication overwrites newspaper inside the issue object,
                        // which belongs to the block, so the block itself changes.
                        if (block.has("publication")) {
                            _data.add("newspaper", block.get("publication"))
                        }

                        // Without a non-null newspaper from either source the block is rejected.
                        if (!_data.has("newspaper") || _data.get("newspaper").isJsonNull) return null;

                        // Counts become nested objects: commentsCount 5 with no comments key
                        // yields comments = {count: 5}; similars and classification.tags are built
                        // the same way.
                        if (!block.has("comments") && block.has("commentsCount")) {
                            var el = JsonObject()
                            el.add("count", block.get("commentsCount"))
                            block.getAsJsonObject().add("comments", el);
                        }
                        if (!block.has("similars") && block.has("similarArticlesCount")) {
                            var el = JsonObject()
                            el.add("count", block.get("similarArticlesCount"))
                            block.getAsJsonObject().add("similars", el);
                        }

                        // Title is checked after comments and similars are added, so a rejected
                        // block may still have been modified.
                        if (!block.has("title") || block.get("title").isJsonNull) return null;

                        if (!block.has("classification") && block.has("tags")) {
                            var el = JsonObject()
                            el.add("tags", block.get("tags"))
                            block.getAsJsonObject().add("classification", el);
                        }
                    }


                    // Social info comes from contextMeta when present; only otherwise are
                    // SocialInfo or socialInfo inside data consulted.
                    var socialInfo: SocialInfo? = null;

                    val rawSocialInfo = block.get("contextMeta");
                    if (rawSocialInfo != null && !rawSocialInfo.isJsonNull) {

                        val sid = if (section != null) section.id else null;

                        val jsSocialInfo = rawSocialInfo.getAsJsonObject();
                        val jsArray = jsSocialInfo.get("comments");
                        val isVoted = jsSocialInfo.get("vote");

                        // Only the first comment is used, and a non-empty comments list takes
                        // precedence over vote.
                        if (jsArray != null && !jsArray.isJsonNull && jsArray.asJsonArray.size() > 0) {
                            socialInfo = SocialInfo();
                            val jsComment = jsArray.asJsonArray.get(0).asJsonObject;
                            val comment = ArticleComment(jsComment);
                            // A missing sectionId compares as an empty string, so with no section
                            // (sid null) the comment is always stored as other.
                            if ((comment.meta?.sectionId ?: "") == sid) {
                                socialInfo.ownComment = comment;
                            } else {
                                socialInfo.otherComment = comment;
                            }
                        } else if (isVoted != null && isVoted.asInt != 0) {
                            socialInfo = SocialInfo();
                            socialInfo.voted = true;
                        }
                    } else {
                        // Capitalised SocialInfo is tried before socialInfo; a parse failure is
                        // logged and leaves socialInfo null without dropping the article.
                        if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull) {
                            val childInfo = data.get("SocialInfo");
                            try {
                                socialInfo = SocialInfo(childInfo);
                            } catch (e: Exception) {
                                val logger = timber.log.Timber.Forest
                                logger.tag("SocialInfo Parse")
                                logger.d(e);
                            }

                        } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull) {
                            val childInfo = data.get("socialInfo");
                            try {
                                socialInfo = SocialInfo(childInfo);
                            } catch (e: Exception) {
                                val logger = timber.log.Timber.Forest
                                logger.tag("SocialInfo Parse")
                                logger.d(e);
                            }
                        }
                    }


                    // In full mode data is at least the block itself, so this assertion can only
                    // throw for non-full blocks with none of data, Data or Blocks.
                    val article = ArticleParser.parseArticle(data!!)

                    // rawJson receives the enriches element, which may be null.
                    article.rawJson = sectionJsonElement;
                    if (full) {
                        // Full mode also keeps the text field as cached text; a block without text
                        // throws here.
                        article.cachedText = data!!["text"].asString
                    }


                    // The offline vote store is consulted only when the network state is unstable;
                    // with a stable connection the values from JSON stand.
                    if (!app.account.NetworkUtils.isNetworkStateStable()) {

                        val service = app.gallery.ServiceProvider.getService();
                        val query = ArticleVote(article.title, 0);
                        // Votes are looked up by article title; the query object carries vote 0.
                        val cursor = OfflineCache.query(query, service);

                        if (cursor != null && cursor.moveToFirst()) {
                            // apply the vote stored offline on top of the counts from the server
                            val restoredQuery = try { ArticleVote(cursor) } finally { cursor.close() };
                            // pageHeight and pageCount serve as the up and down counts and
                            // pageWidth as the vote already in them; that vote is removed first,
                            // then the stored one added. E.g. up 10, down 3, JSON vote 1 and
                            // stored vote -1 give up 9, down 4 and setPageSize(-1, 9, 4).
                            var ratingUp = article.pageHeight
                            var ratingDown = article.pageCount
                            when (article.pageWidth) {
                                1 -> ratingUp--
                                -1 -> ratingDown--
                            }
                            // Any stored vote other than 1 counts as a down vote.
                            if (restoredQuery.payload.get("vote").asInt == 1) {
                                ratingUp++
                            } else {
                                ratingDown++
                            }
                            article.setPageSize(restoredQuery.payload.get("vote").asInt, ratingUp, ratingDown)

                        } else {
                            // The cursor is closed on both paths: by the finally above when a row
                            // exists, here when it is empty.
                            cursor?.close();
                        }
                    }

                    // Same state as the article constructor gives, plus section, token and social
                    // info, which may still be null.
                    ArticleFeedItem().apply {
                        this@apply.layout = 1;
                        this@apply.article = article
                        this@apply.section = section;
                        this@apply.token = token;
                        this@apply.socialInfo = socialInfo;
                    }

                }
                // Type 26 always takes the onboarding path; type 18 becomes a page set or raw JSON
                // item only while the network state is stable.
                18, 26 -> {

                    if (type == 18 && NetworkUtils.isNetworkStateStable()) {
                        // Lookups below use lowercased key names, relying on normalizeKeys having
                        // been applied to the block first.
                        app.json.JsonUtils.normalizeKeys(block);
                        var element = block.get("token")
                        val token: String? = if (element != null && element.isJsonPrimitive) element.asString else null;
                        val dataObj =
                            app.json.JsonUtils.getObject("Data".lowercase(), block);
                        // A block without data is kept only as pretty-printed JSON.
                        if (dataObj == null) JsonFeedItem(block)
                        else {
                            // The block's id, or an empty string, serves as the issue id and as
                            // the fallback when data has no bookmarkId.
                            val id =
                                app.json.JsonUtils.getString(
                                    block,
                                    "Id".lowercase(),
                                    ""
                                );

                            (PageSetModel()).apply {
                                val format =
                                    SimpleDateFormat("yyyyMMdd", Locale.US)
                                this.token = token;
                                this.pageSet = FeedSource().apply {

                                    this.id =
                                        app.json.JsonUtils.getString(
                                            dataObj,
                                            "BookmarkId".lowercase(),
                                            id
                                        );

                                    issueId = id;

                                    val jsArray =
                                        app.json.JsonUtils.getElement("Pages".lowercase(), dataObj)
                                            .asJsonArray
                                    val length = jsArray.size();
                                    // With no pages, pages, pageNumbers, maxHeight and cid keep
                                    // whatever FeedSource starts with.
                                    if (length > 0) {
                                        pages = ArrayList(length);
                                        // pageNumbers keeps first-seen order and drops repeated
                                        // page numbers.
                                        pageNumbers = LinkedHashSet(length);
                                        for (i in 0 until length) {
                                            val pageJson = jsArray.get(i).asJsonObject;
                                            val item = PageItem(0);
                                            item.pageNumber = 1;
                                            item.width = app.json.JsonUtils.getInt(pageJson, "PageWidth".lowercase(), 0);
                                            item.height = app.json.JsonUtils.getInt(pageJson, "PageHeight".lowercase(), 0);
                                            item.pageNumber = app.json.JsonUtils.getInt(pageJson, "PageNumber".lowercase(), 0);
                                            item.cid = app.json.JsonUtils.getString(pageJson, "CID".lowercase(), "");
                                            item.publicationName = app.json.JsonUtils.getString(pageJson, "PublicationName".lowercase(), "");
                                            // A missing or unparsable issue date is logged and
                                            // leaves both date fields as they were, without
                                            // dropping the page.
                                            try {
                                                val date = PageItem.issueDateParser.parse(
                                                    app.json.JsonUtils.getString(pageJson, "IssueDate".lowercase(), "")
                                                );
                                                item.issueDate = PageItem.dateFormat.format(date);
                                                item.issueDateText = PageItem.displayDateFormat.format(date);
                                            } catch (e: Exception) {
                                                timber.log.Timber.e(e);
                                            }
                                            item.issueVersion = app.json.JsonUtils.getInt(pageJson, "IssueVersion".lowercase(), 0);
                                            item.ticket = app.json.JsonUtils.getString(pageJson, "Ticket".lowercase(), "");
                                            // every page but the first is laid out at a 480px base width
                                            item.thumbnailWidth = ImageSizes.nearestWidthStep(if (item.pageNumber != 1) 480 else item.width);
                                            // Height is rescaled to the 480 base for pages other
                                            // than the first, then multiplied by width over
                                            // thumbnail width. E.g. if nearestWidthStep(480) were
                                            // 480, page 2 at 960x1280 gives ratio 2, height 640
                                            // and scaledWidth 1280.
                                            val ratio = item.width * 1.0f / item.thumbnailWidth;
                                            var height = item.height;
                                            if (item.pageNumber != 1) {
                                                height = (480 * 1.0f / item.width * height).toInt();
                                            }
                                            item.scaledWidth = (ratio * height).toInt();
                                            pages.add(item);

                                            pageNumbers.add(item.pageNumber);
                                        }
                                        // maxHeight uses the raw page heights, not the rescaled
                                        // ones.
                                        maxHeight = 0;
                                        for (page in this.pages) {
                                            if (page.height > maxHeight) {
                                                maxHeight = page.height;
                                            }
                                        }
                                        // The page set's cid is that of the first page.
                                        cid = pages.get(0).cid;
                                    }

                                    val jsOwner =
                                        app.json.JsonUtils.getElement("Owner".lowercase(), dataObj)
                                            .asJsonObject;
                                    nickname =
                                        app.json.JsonUtils.getElement(
                                            "Nickname".lowercase(),
                                            jsOwner
                                        ).asString;
                                    photoUrl =
                                        app.json.JsonUtils.getElement(
                                            "PhotoUrl".lowercase(),
                                            jsOwner
                                        ).asString;
                                    enAccountNumber =
                                        app.json.JsonUtils.getElement(
                                            "EnAccountNumber".lowercase(),
                                            jsOwner
                                        ).asString;
                                }
                            }
                        }
                    } else if (AppContext.getInstance().getOnboardingState().isOnboardingPassed) {
                        (OnboardingFeedItem()).apply {
                            // Reached only when onboarding has been passed; status starts as
                            // NotCompleted and is then replaced from data.onboardingStatus.
                            status = OnboardingFeedItem.Status.NotCompleted;
                            token = app.json.JsonUtils.getString(block, "token", "");
                            var onboardingStatus =
                                app.json.JsonUtils.getInt(
                                    block,
                                    "data.onboardingStatus",
                                    0
                                );
                            // Values outside 0..2 fall back to 0, e.g. 5 selects
                            // Status.values()[0].
                            if (onboardingStatus < 0 || onboardingStatus > 2) onboardingStatus =
                                0;
                            status = OnboardingFeedItem.Status.values()[onboardingStatus];
                        }
                    } else {
                        // Reached for type 26, or type 18 on an unstable network, when onboarding
                        // has not been passed.
                        throw RuntimeException("Not supported block: ${block.toString()}")
                    }


                }
                22 -> {

                    var dataObj: JsonObject? = null;
                    var Token: String? = null;
                    // Lower-case data pairs with token and capitalised Data with Token; a block
                    // mixing them, such as Data with token, leaves the token null.
                    if (block.has("data")) {
                        dataObj = block.get("data").asJsonObject;
                        var element = block.get("token");
                        if (element != null && element.isJsonPrimitive)
                            Token = element.asString;
                    } else if (block.has("Data")) {
                        dataObj = block.get("Data").asJsonObject;
                        var element = block.get("Token");
                        if (element != null && element.isJsonPrimitive)
                            Token = element.asString;
                    }
                    app.json.JsonUtils.normalizeKeys(dataObj);
                    // Both data and a primitive token are required; without them the assertions
                    // throw.
                    TokenFeedItem(ArticlePayload(dataObj!!), Token!!)
                }
                // Builds a catalog item whose articles list holds the main issue's publication
                // first, then any back issues that parse.
                16 -> {
                    var item = CatalogFeedItem();
                    item.articles = ArrayList();
                    val items = item.articles;
                    item.id = block.get("id").asLong;
                    item.token = app.json.JsonUtils.getString(block, "token", "");
                    val dataObj = app.json.JsonUtils.getObject("data", block);
                    // Only adBlockType 1 is supported; any other value, including a missing one
                    // read as 0, throws.
                    val t = app.json.JsonUtils.getInt(dataObj, "adBlockType", 0);
                    if (t == 1) {
                        val issue = app.json.JsonUtils.getString(dataObj, "issue", "");
                        if (TextUtils.isEmpty(issue)) {
                            throw RuntimeException("Invalid adblock data");
                        }
                        // The first four characters of the issue string become the cid and
                        // IssueInfo.parseDate reads the date from the same string; an issue
                        // shorter than four characters throws here.
                        val cid = if (!TextUtils.isEmpty(issue)) issue.substring(0, 4) else null;
                        val dt = IssueInfo.parseDate(issue);
                        // A publication is built only when the date parses and a service is
                        // available; otherwise p is null and the block is rejected.
                        val service =
                            if (dt != null) ServiceProvider.getService() else null;
                        val p =
                            if (service != null) Publication2().apply {
                                this@apply.cid = cid;
                                this@apply.serviceId = service.id;
                                this@apply.issueDate = dt;
                            } else null;
                        item.publication = p;
                        if (p == null) {
                            throw RuntimeException("Invalid adblock data");
                        }
                        items.add(p);
                        if (dataObj.has("backIssues")) {

                            // Back issues are read best-effort: an entry without date or service
                            // is skipped, while any thrown error is logged and ends the loop,
                            // keeping the entries added before it.
                            try {
                                val array = dataObj.getAsJsonArray("backIssues")
                                if (array != null && !array.isJsonNull) {
                                    var len = array.size();
                                    for (i in 0 until len) {
                                        val issue = array.get(i).asString;
                                        val cid =
                                            if (!TextUtils.isEmpty(issue)) issue.substring(0, 4) else null;
                                        val dt = IssueInfo.parseDate(issue);
                                        val service =
                                            if (dt != null) AppContext.getInstance().getServiceProvider().getService() else null
                                        val p =
                                            if (service != null) Publication2().apply {
                                                this@apply.cid = cid;
                                                this@apply.serviceId = service.id;
                                                this@apply.issueDate = dt;
                                            } else null;
                                        if (p != null) item.articles.add(p);
                                    }
                                }
                            } catch (e: Throwable) {
                                timber.log.Timber.e(e);
                            }
                        }
                    } else {
                        throw RuntimeException("Not supported adblock block");
                    }
                    item
                }
                else -> {
                    throw RuntimeException("Not supported block: ${block.toString()}")
                }
            }
        }

    /**
     * Requests catalog/publications/{cid}/owner and maps the response with ResultWrapper.
     */
    @JvmStatic
    fun fetchOwner(service: Service, cid: String) =
        io.reactivex.internal.operators.single.SingleMap(ApiRequest(service, "catalog/publications/$cid/owner").get(), io.reactivex.functions.Function(ResultWrapper))

    /**
     * Feeds fetchOwner's result into a flatMap built from ObserverWrapper and ObserverFunction
     * with the same service, then maps with CollectionListMapper; an error from either step
     * reaches the subscriber, which is why CatalogLambda substitutes a default.
     */
    @JvmStatic
    fun fetchOwnerName(service: Service, cid: String) =
        io.reactivex.internal.operators.single.SingleMap(
            io.reactivex.internal.operators.single.SingleFlatMap(fetchOwner(service, cid), ObserverWrapper(0, ObserverFunction(2, service))),
            io.reactivex.functions.Function(CollectionListMapper)
        )

    /**
     * Requests the mastheads for cid and maps them with ConfigParser; unlike the other two it
     * accepts a null service.
     */
    @JvmStatic
    fun fetchMastheads(service: Service?, cid: String) =
        io.reactivex.internal.operators.single.SingleMap(ApiRequest(service, "catalog/publications/$cid/mastheads").get(), io.reactivex.functions.Function(ConfigParser))
}
