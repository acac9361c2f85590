/*
 * Turns an incoming link into a DeepLinkItem and then opens what that item points to. resolve may
 * first rewrite an https link through DeepLinkUriResolver and unwraps a pr_link parameter. It then
 * picks an item in three ordered passes: commands checked always, commands checked only while the
 * device link is not shared, and the purchase host. While doing so it writes language, exit-button
 * and wakelock settings into AppConfiguration. A HotSpot item has its token applied before the
 * Single emits. handle is called afterwards with the emitted item and sends it to the navigation
 * controller. findDeepLinkItem is shared by the order and purchase paths, and extractPath supplies
 * the command that every pass compares against.
 */
package com.evsanor.pressreader.android.deeplinking

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import singletons.ApplyRadianAccessUseCase
import singletons.RadianAccessCompletedAction
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createCatalogFilter
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.books.BookDetailsFragment
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.account.AffiliationHolder
import app.account.StringResolver
import library.MyLibraryCatalog
import app.config.AppConfiguration
import app.deeplink.DeepLinkUriResolver
import app.catalog3.RadianAccessCallable
import app.catalog3.RadianAccessService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Reads and mutates sections of the shared AppConfiguration, so the result of one link can change
 * how later links resolve (see the shared command).
 */
class DeepLinkHandler(val appConfiguration: AppConfiguration,
                      val myLibraryCatalog: MyLibraryCatalog,
                      val resourcesManager: StringResolver,
                      val serviceManager: ServiceManager,
                      val applyRadianAccessUseCase: ApplyRadianAccessUseCase) {
    /**
     * Decides how to open an issue from its cid and date. If the library holds a matching issue
     * and it isIncomplete, the result is Reader with its issueId. If the matching issue is not
     * incomplete, the result is MyLibrary. With no match, the result is NewOrder. For example, cid
     * "abc" and "2024-01-31" with no library copy give NewOrder("abc", …). A flag counts only when
     * its string is exactly "1". Both non-reader results keep the raw publishDate string, not the
     * parsed Date.
     */
    fun findDeepLinkItem(cid: String?, publishDate: String?, forceDownload: String?,
                         reloadCatalog: String?): DeepLinkItem {
        // A null or empty date skips parsing. A parse failure is logged and also yields null.
        // Either way no library lookup happens and the result is NewOrder.
        val date = if (TextUtils.isEmpty(publishDate)) null else try {
            // Stripping slashes and dashes lets "2024/01/31", "2024-01-31" and "20240131" all
            // parse as the same yyyyMMdd value. Locale.US keeps parsing independent of the device
            // locale.
            SimpleDateFormat("yyyyMMdd", Locale.US).parse(publishDate!!.replace("/", "").replace("-", ""))
        } catch (e: Throwable) {
            timber.log.Timber.Forest.d(e)
            null
        }

        // The lookup needs both a non-empty cid and a parsed date; otherwise item is null.
        val item = if (!TextUtils.isEmpty(cid) && date != null) myLibraryCatalog.findByCidAndDate(cid, date) else null

        // The second branch's !isIncomplete check always holds once the first branch has failed
        // with a non-null item.
        return when {
            item != null && item.isIncomplete() -> DeepLinkItem.Reader(item.issueId)
            item != null && !item.isIncomplete() -> DeepLinkItem.MyLibrary(cid, "1" == forceDownload,
                "1" == reloadCatalog, publishDate)
            else -> DeepLinkItem.NewOrder(cid, "1" == forceDownload, "1" == reloadCatalog, publishDate)
        }
    }

    /**
     * Resolves a link to an item wrapped in AffiliationHolder. The wrapped value is null when no
     * rule matches. A null uri gives an empty holder at once, with no configuration changes. The
     * resulting Single is observed on the io scheduler.
     */
    fun resolve(uri: Uri?): Single<AffiliationHolder<DeepLinkItem>> {
        if (uri == null) return Single.just(AffiliationHolder())

        // Timber applies a tag only to the next log call, so it labels the following line.
        timber.log.Timber.Forest.tag("DeepLinking")
        timber.log.Timber.Forest.d("deepCommandUri: $uri")
        // Only the https scheme passes through DeepLinkUriResolver, which is given this handler.
        // Any other scheme is used unchanged.
        val uriObservable = if ("https"
                == uri.scheme) Single.just(uri).flatMap(DeepLinkUriResolver(this)::invoke) else Single.just(uri)
        return uriObservable.map { originUri ->
            val uri = if (!TextUtils.isEmpty(originUri.getQueryParameter("pr_link"))) {
                val deepLink = originUri.getQueryParameter("pr_link")
                if (deepLink != null && deepLink.contains("://")) {
                    Uri.parse(deepLink)
                } else {
                    Uri.parse(originUri.scheme + "://" + originUri.host + "/" + deepLink)
                }
            } else originUri

            // These configuration sections are mutated by the shared command and by the language,
            // exit-button and wakelock steps below.
            val deviceLinks = appConfiguration.deviceLinks
            val config = appConfiguration.features
            val mapConfig = appConfiguration.cyveVan
            val shareConfig = appConfiguration.sharing

            // Once a shared link sets deviceLinks.isShared, this is false, and every later link
            // skips the second pass.
            val isOnline = !deviceLinks.isShared

            // A null or empty path becomes "", which matches no command in the first pass.
            val command = extractPath(uri) ?: ""

            // jwt wins over token, and both win over every command. So an order link carrying a
            // jwt still yields HotSpot.
            var item: DeepLinkItem? =
                if (!TextUtils.isEmpty(uri.getQueryParameter("jwt"))) {
                    val token = uri.getQueryParameter("jwt")
                    DeepLinkItem.HotSpot(token)
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    val token = uri.getQueryParameter("token")
                    DeepLinkItem.HotSpot(token)
                } else if ("download".equals(command, ignoreCase = true)) {
                    val cid = uri.getQueryParameter("cid")
                    val date = uri.getQueryParameter("date")
                    val reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                    DeepLinkItem.MyLibrary(cid = cid, reloadCatalog = reloadCatalog, publishDate = date)
                } else if ("order".equals(command, ignoreCase = true)
                    || ("open".equals(command, ignoreCase = true) && TextUtils.isEmpty(uri.getQueryParameter("article_id")))
                ) {
                    val documentId = uri.getQueryParameter("document-id")
                    // A document-id takes precedence over cid. The library is searched by the
                    // issue prefix "doc_id_" followed by that id.
                    if (documentId != null) {
                        val item = myLibraryCatalog.findByIssuePrefix("doc_id_$documentId")
                        if (item != null) {
                            DeepLinkItem.Reader(item.issueId)
                        } else {
                            DeepLinkItem.PublicationsWithDocument(documentId)
                        }
                    } else {
                        // cid falls back to spcontentid. A missing date becomes "", which
                        // findDeepLinkItem treats as no date, so the result is NewOrder.
                        var cid: String? = uri.getQueryParameter("cid")
                        if (cid == null) cid = uri.getQueryParameter("spcontentid")
                        val date = uri.getQueryParameter("date") ?: ""
                        val forceDownload = uri.getQueryParameter("forceDownload")
                        val reloadCatalog = uri.getQueryParameter("reloadCatalog")
                        findDeepLinkItem(cid, date, forceDownload, reloadCatalog)
                    }
                } else if ("publications".equals(command, ignoreCase = true)) {
                    val modes = mutableListOf<String>()
                    var language: String? = null
                    var country: String? = null
                    var region: String? = null
                    var category: String? = null
                    var type: String? = null
                    // Each recognised name adds one mode, in the order the set yields the names.
                    // The set holds each name once, and getQueryParameter returns its first value.
                    // Unrecognised names are ignored.
                    uri.queryParameterNames.forEach { name ->
                        when (name) {
                            "language" -> {
                                modes.add("language_iso_code")
                                language = uri.getQueryParameter(name)
                            }
                            "region" -> {
                                modes.add("region")
                                region = uri.getQueryParameter(name)
                            }
                            "type" -> {
                                modes.add("publication_type")
                                type = uri.getQueryParameter(name)
                            }
                            "category" -> {
                                modes.add("category")
                                category = uri.getQueryParameter(name)
                            }
                            "country" -> {
                                modes.add("countrycode")
                                country = uri.getQueryParameter(name)
                            }
                        }
                    }
                    // Only the exact value "1" turns reloadCatalog on.
                    val reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                    DeepLinkItem.PublicationsCatalog(country, region, type, language, category, reloadCatalog, modes)
                } else if (command.equals("books", ignoreCase = true)
                    || (uri.pathSegments.size == 2 && uri.pathSegments[0].equals("books", ignoreCase = true))
                ) {
                    // extractPath strips slashes, so "/books/42" gives the command "books42"; that
                    // is why the two-segment check is needed. One segment with no query gives
                    // BooksList. Two segments with no query give BookDetails for the second
                    // segment. Any query parameter leads to a filtered list instead.
                    if (uri.pathSegments.size == 1 && uri.queryParameterNames.isEmpty()) {
                        DeepLinkItem.BooksList
                    } else if (uri.pathSegments.size == 2 && uri.queryParameterNames.isEmpty()) {
                        DeepLinkItem.BookDetails(uri.pathSegments[1])
                    } else {
                        // A non-numeric author, like the other numeric parameters below, becomes
                        // null rather than failing.
                        val author = uri.getQueryParameter("author")?.toIntOrNull()
                        // A missing or unknown section falls back to ALL, which is titled with
                        // R.string.books.
                        val type = when (uri.getQueryParameter("section")) {
                            "recently-added" -> NewspaperFilter.BookSection.Type.JUST_ADDED
                            "recently-released" -> NewspaperFilter.BookSection.Type.NEWS_RELEASES
                            "featured" -> NewspaperFilter.BookSection.Type.FEATURED
                            else -> NewspaperFilter.BookSection.Type.ALL
                        }
                        val stringRes = when (type) {
                            NewspaperFilter.BookSection.Type.JUST_ADDED -> R.string.just_added
                            NewspaperFilter.BookSection.Type.NEWS_RELEASES -> R.string.new_releases
                            NewspaperFilter.BookSection.Type.FEATURED -> R.string.featured
                            else -> R.string.books
                        }
                        val category = uri.getQueryParameter("category")?.toIntOrNull()
                        val series = uri.getQueryParameter("series")?.toIntOrNull()
                        // isoCode is set only when an author id parsed, and is null otherwise.
                        val isoCode = author?.let { "A01" }
                        val publisher = uri.getQueryParameter("publisher")?.toIntOrNull()
                        val filter =
                            createBooksFilter(
                                resourcesManager.getString(stringRes),
                                NewspaperFilter.BookSection(type, category, isoCode, author, series, publisher)
                            )
                        DeepLinkItem.PublicationsList(filter)
                    }
                } else if ("search".equals(command, ignoreCase = true)) {
                    // A missing term searches for "".
                    val term = uri.getQueryParameter("term") ?: ""
                    DeepLinkItem.Search(term)
                } else if ("find-hotspot".equals(command, ignoreCase = true)
                    || "findhotspot".equals(command, ignoreCase = true)
                ) {
                    DeepLinkItem.FindHotspot
                } else if ("open".equals(command, ignoreCase = true)) {
                    val articleId = uri.getQueryParameter("article_id")
                    DeepLinkItem.Newsfeed(13, null, articleId, null, false)
                } else {
                    null
                }

            // The second pass runs only when the first matched nothing and the device link is not
            // shared. command2 differs from command only in being null for an empty path.
            if (item == null && isOnline) {
                val command2 = extractPath(uri)
                // With the map feature disabled, hotspot_map matches nothing here and can still
                // only be matched by the purchase pass.
                if ("hotspot_map".equals(command2, ignoreCase = true) && mapConfig.isEnabled) {
                    val search = uri.getQueryParameter("search")
                    val nLat = uri.getQueryParameter("northEastLat")
                    val nLng = uri.getQueryParameter("northEastLng")
                    val sLat = uri.getQueryParameter("southWestLat")
                    val sLng = uri.getQueryParameter("southWestLng")
                    item = DeepLinkItem.CyveVan(search, nLat, nLng, sLat, sLng)
                } else if ("channel".equals(command2, ignoreCase = true)) {
                    val bookmarkId = uri.getQueryParameter("bookmarkId")
                    item = DeepLinkItem.Newsfeed(10, "Bookmarks", null, bookmarkId, false)
                } else if ("sign-in".equals(command2, ignoreCase = true)) {
                    // A reader who is already authorized and not anonymous gets no item. When
                    // there is no current service, the Authorization item is built from the link.
                    item = serviceManager.run {
                        if (getCurrentService()?.let { it.isAuthorized() && !it.isAnonymous } == true) {
                            null
                        } else {
                            val userName = uri.getQueryParameter("user-name")
                            val password = uri.getQueryParameter("password")
                            val server = uri.getQueryParameter("server")
                            val key = uri.getQueryParameter("authKey")
                            val userMustConfirmTerms = "1" == uri.getQueryParameter("isNewUser")
                            val provider = uri.getQueryParameter("provider")
                            DeepLinkItem.Authorization(userMustConfirmTerms, userName, password, server, provider, key)
                        }
                    }
                } else if ("shared".equals(command2, ignoreCase = true)) {
                    // The shared command produces no item. It switches the app into shared mode by
                    // mutating configuration that persists after this call.
                    deviceLinks.isShared = true
                    config.isStandalone = false
                    config.isSharedLink = true
                    shareConfig.isShared = true
                    shareConfig.showSignIn = false
                    shareConfig.showSubscriptions = false
                    shareConfig.showMenu = false
                } else if ("issue_gift".equals(command2, ignoreCase = true)) {
                    val bookmarkId = uri.getQueryParameter("bookmarkId")
                    val campaignId = uri.getQueryParameter("campaignId")
                    val cid = uri.getQueryParameter("cid")
                    item = DeepLinkItem.Gift(cid, bookmarkId, campaignId)
                } else if ("news_feed" == command2) {
                    val articleId = uri.getQueryParameter("articleId")
                    val fromWidget = uri.getBooleanQueryParameter("fromWidget", false)
                    item = DeepLinkItem.Newsfeed(5, null, articleId, null, fromWidget)
                } else if ("open-web-page".equals(command2, ignoreCase = true)) {
                    val url = uri.getQueryParameter("url")
                    item = DeepLinkItem.WebPage(url)
                } else if ("campaign".equals(command2, ignoreCase = true)) {
                    val id = uri.getQueryParameter("id")
                    item = DeepLinkItem.CampaignLanding(id)
                } else if ("premiumtrial-details".equals(command2, ignoreCase = true)
                    || "premiumtrial-try".equals(command2, ignoreCase = true)
                ) {
                    // StartTrial keeps which of the two trial commands matched, so handle can pass
                    // it on.
                    item = DeepLinkItem.StartTrial(command2)
                } else if ("iap-purchase".equals(command2, ignoreCase = true)) {
                    // An empty or missing product-id leaves item null.
                    if (!TextUtils.isEmpty(uri.getQueryParameter("product-id"))) {
                        val skuId = uri.getQueryParameter("product-id")
                        item = DeepLinkItem.IapPurchase(skuId)
                    }
                }
            }

            // The third pass needs device links enabled and purchasing enabled, and it matches on
            // the host rather than the path. cid falls back to maincid, and the order parameter
            // plays the role of forceDownload.
            if (item == null && deviceLinks.isEnabled) {
                if (appConfiguration.purchase.isEnabled && "purchase" == uri.host) {
                    val cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
                    val date = uri.getQueryParameter("date") ?: ""
                    val order = uri.getQueryParameter("order")
                    val reloadCatalog = uri.getQueryParameter("reloadCatalog")
                    item = findDeepLinkItem(cid, date, order, reloadCatalog)
                }
            }

            // Runs whatever item was chosen, even when none was. An empty value clears the locale.
            // "en-US" splits into Locale("en", "US"). A value with no dash, or one that starts
            // with a dash, is used whole as the language.
            uri.getQueryParameter("language")?.let { languageString ->
                if (TextUtils.isEmpty(languageString)) {
                    appConfiguration.locale = null
                } else {
                    val separatorPos = languageString.indexOf("-")
                    if (separatorPos > 0) {
                        val country = languageString.substring(0, separatorPos)
                        val countryCode = languageString.substring(separatorPos + 1)
                        appConfiguration.locale = Locale(country, countryCode)
                    } else {
                        appConfiguration.locale = Locale(languageString)
                    }
                }
                appConfiguration.updateLocale()
            }

            // An empty exit_button value leaves the setting unchanged.
            uri.getQueryParameter("exit_button")?.let { if (!TextUtils.isEmpty(it)) config.exitButton = it }
            // Only the exact value "on" sets keepScreenOn; no value ever clears it here.
            if ("on" == uri.getQueryParameter("wakelock")) {
                config.keepScreenOn = true
            }

            // item may still be null here; the holder then carries no value.
            AffiliationHolder<DeepLinkItem>(item)
        }.flatMap {
            // For a HotSpot, the token is applied on the io scheduler and its result is discarded.
            // The chain then waits one second, runs RadianAccessCompletedAction, and emits the
            // same holder.
            val item = it.value
            if (item != null && item is DeepLinkItem.HotSpot) {
                // Applies the hotspot token first; errors are swallowed so the item is still delivered
                Single.fromCallable(RadianAccessCallable(RadianAccessService.Request(), item.token))
                    .subscribeOn(Schedulers.io())
                    .ignoreElement()
                    .delay(1, TimeUnit.SECONDS)
                    .andThen(Completable.fromAction(RadianAccessCompletedAction()))
                    .onErrorComplete()
                    .toSingleDefault(it)
            } else {
                // All other items, and an empty holder, pass on unchanged.
                Single.just(it)
            }
        }.observeOn(Schedulers.io())
    }

    /**
     * Opens what [deepLinkItem] leads to from [router], a search in [dialogRouter]: an issue of
     * the library in the reader, an issue to order (dates as yyyyMMdd), a publications list, the
     * books or one book, a search, a web page, the sign-in screen, a campaign's landing, the hot-spot
     * screen, a featured document, a news feed's article or bookmarks, a gift, the trial offer or a
     * store product's offer. Kind 13's article opens at the start (MainServiceLoader); links with
     * no router are only logged.
     */
    fun handle(router: RouterFragment?, dialogRouter: RouterFragment?, deepLinkItem: DeepLinkItem) {
        // The navigation controller is fetched before the router check, so it is looked up even
        // for links that are only logged.
        val navigation = AppContext.getInstance().getNavigationController()
        if (router == null) {
            timber.log.Timber.Forest.d("deep link without a router: $deepLinkItem")
            return
        }
        when (deepLinkItem) {
            is DeepLinkItem.Reader -> {
                val item = deepLinkItem.issueId?.let { myLibraryCatalog.findIssue(it) }
                val activity = router.activity
                // Nothing opens when the issue id is null, the issue is no longer in the library,
                // or the fragment has no activity.
                if (item != null && activity != null) {
                    activity.startActivity(navigation.buildReaderIntent(item))
                }
            }
            is DeepLinkItem.MyLibrary ->
                navigation.openIssue(router, deepLinkItem.cid, null, issueDate(deepLinkItem.publishDate), -1)
            is DeepLinkItem.NewOrder ->
                navigation.openIssue(router, deepLinkItem.cid, null, issueDate(deepLinkItem.publishDate), -1)
            is DeepLinkItem.PublicationsList -> navigation.openFilter(router, deepLinkItem.filter, false, null)
            is DeepLinkItem.PublicationsCatalog -> navigation.openFilter(router, createCatalogFilter(deepLinkItem.country,
                deepLinkItem.language, deepLinkItem.category, AppContext.getInstance().settings.localStoreSort), false, null)
            is DeepLinkItem.BooksList -> navigation.openBookFilter(router, createBooksFilter(), false)
            is DeepLinkItem.BookDetails -> navigation.openBookDetails(
                router,
                Bundle().apply { putString(BookDetailsFragment.KEY_BOOK_ID, deepLinkItem.bookId) }
            )
            is DeepLinkItem.Search -> navigation.openSearch(dialogRouter ?: router, deepLinkItem.term, null, null, -1)
            is DeepLinkItem.WebPage -> navigation.openUrl(router.activity, deepLinkItem.url)
            is DeepLinkItem.Authorization -> navigation.openSignIn(dialogRouter ?: router, false, false, null)
            // A campaign's landing: the campaign (gifts/campaigns/{id}, as GiftAllocator's path) and its issue opened.
            is DeepLinkItem.CampaignLanding -> com.evsanor.pressreader.android.core.net.ApiRequest(app.gallery.ServiceProvider.getService(), "gifts/campaigns/${deepLinkItem.id}/").get()
                .map { app.catalog3.CampaignParser().apply(it) as app.model.GiftCampaign }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ gift -> navigation.openCampaign(router, campaigndata.Campaign().apply { cid = gift.newspaper?.cid; imageUrl = gift.imageUrl }) },
                    { timber.log.Timber.Forest.d(it, "campaign %s not loaded", deepLinkItem.id) })
            // A news feed: kind 5 at its article (kind 13's opens at the start, MainServiceLoader), kind 10 a bookmarks collection.
            is DeepLinkItem.Newsfeed -> when (deepLinkItem.feedType) {
                // A kind other than 5 or 10 matches neither branch and nothing opens. Kind 5
                // without an article id also does nothing.
                5 -> deepLinkItem.articleId?.let { navigation.openArticle(router, null, AppContext.getInstance().articleRepository.get().createPlaceholder(it), null) }
                // resolve builds kind 10 with the title "Bookmarks" and the link's bookmarkId.
                10 -> navigation.openBookmarks(router, deepLinkItem.title, deepLinkItem.bookmarkId)
            }
            // The hot-spot screen; a hotspot_map link's search and bounds narrow its list (the token of a HotSpot link is applied in resolve).
            is DeepLinkItem.HotSpot, DeepLinkItem.FindHotspot -> navigation.openCyveVan(router, Bundle())
            is DeepLinkItem.CyveVan -> navigation.openCyveVan(router, androidx.core.os.bundleOf("search" to deepLinkItem.search,
                "northEastLat" to deepLinkItem.northEastLat, "northEastLng" to deepLinkItem.northEastLng,
                "southWestLat" to deepLinkItem.southWestLat, "southWestLng" to deepLinkItem.southWestLng))
            // A featured document: the publications hub opens it (PublicationsHubViewModel.openDocument).
            is DeepLinkItem.PublicationsWithDocument -> navigation.openPublicationsHub(router, Bundle().apply { putString("document_id", deepLinkItem.documentId) })
            // A gift: claimed for the signed-in reader as the gift card claims it (GiftAllocator), then its issue
            // opened as a campaign's landing; a reader not signed in is asked to sign in first, as on the card.
            is DeepLinkItem.Gift -> if (serviceManager.currentService?.isAnonymous != false) navigation.openSignIn(dialogRouter ?: router, false, false, null)
                else app.catalog3.GiftAllocator.allocateGift(deepLinkItem.campaignId, deepLinkItem.cid).subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ navigation.openCampaign(router, campaigndata.Campaign().apply { cid = deepLinkItem.cid }) },
                        { timber.log.Timber.Forest.d(it, "gift %s not claimed", deepLinkItem.campaignId) })
            // A trial's and a store product's links open the publications hub, which checks the reader's trial
            // eligibility and offers the trial ("start_trial": the link's command), or offers the product ("product_id").
            is DeepLinkItem.StartTrial -> navigation.openPublicationsHub(router, Bundle().apply { putString("start_trial", deepLinkItem.command) })
            is DeepLinkItem.IapPurchase -> navigation.openPublicationsHub(router, Bundle().apply { putString("product_id", deepLinkItem.skuId) })
            else -> timber.log.Timber.Forest.d("deep link not opened here: $deepLinkItem")
        }
    }

    /** A link's date ("2024-01-31", "2024/01/31" or "20240131") as yyyyMMdd; null stays null. */
    private fun issueDate(publishDate: String?): String? = publishDate?.replace("/", "")?.replace("-", "")

    companion object {
        // @JvmStatic lets Java callers use DeepLinkHandler.extractPath directly instead of going
        // through Companion.
        @JvmStatic
        fun extractPath(uri: Uri): String? {
            val path = uri.path

            // Removes every "google_index" occurrence and every slash, so "/google_index/search"
            // gives "search" and "/books/42" gives "books42". A null or empty path is returned as
            // it is.
            return if (!path.isNullOrEmpty()) {
                path
                    .replace("google_index", "")
                    .replace("/", "")
            } else {
                path
            }
        }
    }
}
