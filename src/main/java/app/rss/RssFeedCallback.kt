package app.rss

import app.account.Resource

/**
 * Receives a feed result: stores it in the holder as both the feed and the item state, then
 * hands it to the completion.
 */
class RssFeedCallback(
    private val completion: (Resource<List<String>>) -> Unit,
    private val holder: ResourceUpdaterHolder
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        val resource = result as Resource<List<String>>
        holder.feedResource = resource
        holder.itemsResource = resource
        completion(resource)
    }
}
