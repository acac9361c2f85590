/*
 * Combines a link callback with RxJava adapters around one target object. A clicked link equal to
 * one of four special policy addresses is replaced by the matching URL from the app configuration
 * and then opened with the target as Context; accept and apply call the target as a function,
 * apply casting the result to a search result.
 */
package app.layout4

import android.content.Context
import app.di3.AppContext
import app.storage.ApiClient
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.links.LinkNavigator
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PolicyLinkHandler(
    val type: Int,
    val target: Any,
) : Consumer<Any?>, Function<Any?, Any?>, LinkNavigator.LinkCallback {

    override fun onLinkClicked(link: String?) {
        val flags = ApiClient.DEFAULT_FLAGS
        var url = link!!
        val configuration = AppContext.getInstance().configuration
        // Any other link is opened unchanged.
        url =
            when (url) {
                "pressreader://fair-usage" -> configuration.links.fairUsageUrl

                "pressreader://privacy" -> configuration.links.privacyUrl

                "pressreader://cookie-policy" -> configuration.links.cookiePolicyUrl

                "pressreader://terms-of-use" -> configuration.links.termsOfUseUrl

                else -> url
            }
        // target must be a Context here, but a function in accept and apply.
        AppContext.getInstance().navigation.openLink(target as Context, url)
    }

    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    override fun apply(value: Any?): PublicationsSearchResult? {
        return (target as (Any?) -> Any?).invoke(value) as PublicationsSearchResult?
    }
}
