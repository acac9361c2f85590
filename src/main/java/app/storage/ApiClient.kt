/*
 * A LinkNavigator subclass with a zero flags constant, plus a factory. The factory returns a plain
 * LinkNavigator, not an ApiClient, whose callback is a PolicyLinkHandler built from 3 and the
 * context.
 */
package app.storage

import android.content.Context
import app.layout4.PolicyLinkHandler
import app.links.LinkNavigator

class ApiClient: LinkNavigator() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    object ApiClientFactory {
        fun create(context: Context): LinkNavigator {
            return LinkNavigator().apply {
                callback = PolicyLinkHandler(3, context)
            }

        }
    }

}
