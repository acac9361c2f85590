/*
 * Maps an incoming web deep-link URI to an internal URI wrapped in a Single. Query parameters are
 * copied first. The path is then checked against the hotspot map literal and a fixed sequence of
 * patterns, and the first match sets the internal path. Catalog and publication paths make an API
 * request and pass the JSON to a mapper that finishes the same builder; DeepLinkFallbackHandler
 * returns that builder's URI if the request or the mapping fails.
 */
package app.deeplink

import android.net.Uri
import app.di3.AppContext
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import java.util.regex.Matcher
import java.util.regex.Pattern
import io.reactivex.Single

class DeepLinkUriResolver(private val deepLinkHandler: DeepLinkHandler) : (Uri) -> Single<Uri> {
    // Translates a web deep-link path into an internal URI; catalog and publication paths are resolved through the API.
    override fun invoke(source: Uri): Single<Uri> {
        val builder = Uri.Builder()
        // Uri keeps only the first value of a repeated name, so ?a=1&a=2 carries over as a=1.
        for (param in source.queryParameterNames) {
            builder.appendQueryParameter(param, source.getQueryParameter(param))
        }

        val path = source.path
        return when {
            "/hotspot/map".equals(path, ignoreCase = true) -> {
                builder.path("hotspot_map")
                Single.just(builder.build())
            }
            path != null -> {
                var m: Matcher

                // /@someprofile/42 gives channel?profileId=someprofile&bookmarkId=42, and
                // /@someprofile gives an empty bookmarkId.
                m = Pattern.compile("/@([^/]+)/?(.*)").matcher(path)
                if (m.matches()) {
                    builder.path("channel")
                    builder.appendQueryParameter("profileId", m.group(1))
                    builder.appendQueryParameter("bookmarkId", m.group(2))
                    return Single.just(builder.build())
                }

                m = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path)
                if (m.matches()) {
                    builder.path("publications")
                    val tail = m.group(1)
                    // A bare /catalog or /catalog/ opens publications without an API call.
                    if (tail.isNullOrEmpty()) {
                        return Single.just(builder.build())
                    }

                    val service = AppContext.getInstance().getServiceManager().getCurrentService()
                    val request = ApiRequest(service, "catalog/navigationpath")
                    request.addQueryParameter("prefer", "Category")
                    request.addQueryParameter("pathUri", tail)
                    val response = request.get()
                    val mapper = CatalogNavigationMapper(builder)
                    // On error the fallback builds whatever the builder holds at that moment,
                    // including the copied parameters and the publications path.
                    return io.reactivex.internal.operators.single.SingleOnErrorReturn(
                        io.reactivex.internal.operators.single.SingleMap(response, io.reactivex.functions.Function { element: JsonElement -> mapper(element) }),
                        DeepLinkFallbackHandler(builder),
                        null
                    )
                }

                // Two or more segments not starting with campaign/ are read as country and
                // publication. For example, /ca/somepaper/123 sends country=ca and
                // publication=somepaper and leaves 123 for the mapper as a possible date. /a/b/1/2
                // does not match here and falls through.
                m = Pattern.compile("/(?!campaign/)([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE).matcher(path)
                if (m.matches()) {
                    val service = AppContext.getInstance().getServiceManager().getCurrentService()
                    val country = m.group(1)
                    val publication = m.group(2)
                    val requestPublication = ApiRequest(service, "client/route/publication/ResolveByCountryAndPublicationName")
                    requestPublication.addQueryParameter("country", country)
                    requestPublication.addQueryParameter("publication", publication)
                    val request = requestPublication.get()
                    val mapper = OpenPublicationUriMapper(builder, m)
                    return io.reactivex.internal.operators.single.SingleOnErrorReturn(
                        io.reactivex.internal.operators.single.SingleMap(request, io.reactivex.functions.Function { element: JsonElement -> mapper(element) }),
                        DeepLinkFallbackHandler(builder),
                        null
                    )
                }

                // Four segments ending in two numbers open an article, so /a/b/1/2 gives
                // news_feed?articleId=2.
                m = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE).matcher(path)
                if (m.matches()) {
                    builder.path("news_feed")
                    builder.appendQueryParameter("articleId", m.group(4))
                    return Single.just(builder.build())
                }

                m = Pattern.compile("/campaign/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path)
                if (m.matches()) {
                    builder.path("campaign")
                    builder.appendQueryParameter("id", m.group(1))
                    return Single.just(builder.build())
                }

                // An unmatched path yields only the copied query parameters, with no path.
                Single.just(builder.build())
            }
            else -> Single.just(builder.build())
        }
    }
}
