package app.account

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds page thumbnail addresses on a service's thumbnail server. An address is the server url
 * followed by the query ?cid=<cid>&page=<page>&date=yyyyMMdd&v=<version>[&ver=<revision>]
 * [&width=<width>][&height=<height>] (the form IssueThumbnailParams.buildQuery uses); the query
 * alone is also the image's cache key, so it is handed back apart from the server url.
 */
class PreviewClient {

    /** Hands the client the thumbnail server url (null when none is reachable) and the request. */
    interface Provider {
        fun getServiceUrl(): String?

        fun createRequest(): PreviewRequest
    }

    /**
     * One thumbnail: the publication's cid, the page, the issue date (or its yyyyMMdd digits),
     * the issue version and revision, and the size. minWidth is the height step a list cell asks
     * for; width and height ask for a fixed box.
     */
    data class PreviewRequest @JvmOverloads constructor(
        @JvmField val cid: String? = null,
        @JvmField val page: Int? = null,
        @JvmField val date: Date? = null,
        @JvmField val dateDigits: String? = null,
        @JvmField val version: Int? = null,
        @JvmField val revision: String? = null,
        @JvmField val minWidth: Int? = null,
        @JvmField val width: Int? = null,
        @JvmField val height: Int? = null
    )

    /** The query part of the thumbnail address. */
    fun buildQuery(request: PreviewRequest): String {
        val builder = StringBuilder("?cid=").append(request.cid.orEmpty())
        builder.append("&page=").append(request.page ?: 1)
        val digits = request.date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: request.dateDigits
        if (!digits.isNullOrEmpty()) {
            builder.append("&date=").append(digits)
        }
        request.version?.let { builder.append("&v=").append(it) }
        if (!request.revision.isNullOrEmpty()) {
            builder.append("&ver=").append(request.revision)
        }
        (request.minWidth ?: request.width)?.takeIf { it > 0 }?.let { builder.append("&width=").append(it) }
        request.height?.takeIf { it > 0 }?.let { builder.append("&height=").append(it) }
        return builder.toString()
    }

    /**
     * The server url and the query of a thumbnail, or null while there is no server url. Joined
     * they give the image address; the query is the cache key.
     */
    fun fetchPreview(baseUrl: String?, request: PreviewRequest): Pair<String, String>? {
        if (baseUrl.isNullOrEmpty()) {
            return null
        }
        return Pair(baseUrl, buildQuery(request))
    }

    /** The full thumbnail address of a provider's request, or null while it has no server url. */
    fun request(provider: Provider): String? {
        return fetchPreview(provider.getServiceUrl(), provider.createRequest())?.let { it.first + it.second }
    }

    /**
     * A direct preview url (one the catalog gave the item) sized for the request: the width step
     * is added to its query. Null for a null or empty url.
     */
    fun buildPreviewUrl(url: String?, request: PreviewRequest): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val size = (request.minWidth ?: request.width)?.takeIf { it > 0 } ?: return url
        val separator = if (url.contains('?')) '&' else '?'
        return "$url${separator}width=$size"
    }
}
