package com.evsanor.pressreader.android.deeplinking

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.io.Serializable

/**
 * Where a deep link leads, as [DeepLinkHandler.resolve] reads it from the link. It travels in
 * intents ("openDeeplink"), so it is serializable.
 */
sealed class DeepLinkItem : Serializable {

    /** An issue that is in the library and ready: opened in the reader. */
    data class Reader(val issueId: String?) : DeepLinkItem()

    /** An issue of the library, downloaded first when [forceDownload]. */
    data class MyLibrary(
        val cid: String? = null,
        val forceDownload: Boolean = false,
        val reloadCatalog: Boolean = false,
        val publishDate: String? = null,
    ) : DeepLinkItem()

    /** An issue that is not in the library: ordered. */
    data class NewOrder(
        val cid: String?,
        val forceDownload: Boolean,
        val reloadCatalog: Boolean,
        val publishDate: String?,
    ) : DeepLinkItem()

    /** A hotspot access token to apply. */
    data class HotSpot(val token: String?) : DeepLinkItem()

    data class PublicationsWithDocument(val documentId: String) : DeepLinkItem()

    /** The catalog filtered by the link's parameters; [modes] names the filters given. */
    data class PublicationsCatalog(
        val country: String?,
        val region: String?,
        val type: String?,
        val language: String?,
        val category: String?,
        val reloadCatalog: Boolean,
        val modes: List<String>,
    ) : DeepLinkItem()

    object BooksList : DeepLinkItem()

    data class BookDetails(val bookId: String) : DeepLinkItem()

    data class PublicationsList(val filter: NewspaperFilter) : DeepLinkItem()

    data class Search(val term: String) : DeepLinkItem()

    object FindHotspot : DeepLinkItem()

    /** A news feed of the given type, opened at an article or a bookmark collection. */
    data class Newsfeed(
        val feedType: Int,
        val title: String?,
        val articleId: String?,
        val bookmarkId: String?,
        val fromWidget: Boolean,
    ) : DeepLinkItem()

    /** The hotspot map, searched or shown for the given bounds. */
    data class CyveVan(
        val search: String?,
        val northEastLat: String?,
        val northEastLng: String?,
        val southWestLat: String?,
        val southWestLng: String?,
    ) : DeepLinkItem()

    data class Authorization(
        val userMustConfirmTerms: Boolean,
        val userName: String?,
        val password: String?,
        val server: String?,
        val provider: String?,
        val authKey: String?,
    ) : DeepLinkItem()

    data class Gift(val cid: String?, val bookmarkId: String?, val campaignId: String?) : DeepLinkItem()

    data class WebPage(val url: String?) : DeepLinkItem()

    data class CampaignLanding(val id: String?) : DeepLinkItem()

    data class StartTrial(val command: String?) : DeepLinkItem()

    data class IapPurchase(val skuId: String?) : DeepLinkItem()
}
