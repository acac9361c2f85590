/*
 * Type-7 feed item pairing an article payload with a token; its id hashes the payload's id.
 */
package app.feed

import app.feeddata.ArticlePayload

class TokenFeedItem(val payload: ArticlePayload, private val token: String) : ArticleItem {
    override fun getToken(): String {
        return token
    }

    override fun getItemId(): Long {
        return payload.id.hashCode().toLong()
    }

    override fun getType(): Int {
        return 7
    }
}
