/*
 * Handles a newspaper JSON response: it reads the right-to-left flag and name, builds a masthead
 * image URL, and passes these to the holder's bindPageSet. The URL is the image server base URL,
 * then the chosen image id, then "?encoding=png&height=" and the masthead height in pixels. When
 * connected, the white image id is tried before the colour one; when offline, the colour one is
 * tried first. If no mastheads object or image id is found, the URL stays null.
 */
package app.articlepreview

import android.content.res.Resources
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import app.feed.model.FeedSource
import app.images.ImageServer
import app.network.ConnectivityUtils
import app.json.JsonUtils
import com.google.gson.JsonElement
import com.evsanor.bp.android.R

class NewspaperMastheadLambda(private val holder: FeedSourceViewHolder, private val feedSource: FeedSource?, private val listener: HomeFeedListener, private val layoutManager: PageFitter) : (JsonElement) -> Unit {

    override fun invoke(obj: JsonElement) {
        val result = obj.asJsonObject
        // Throws if Newspaper, IsRightToLeft or Name is missing, because get returns null and the
        // accessors are then called on it.
        val newspaper = result.get("Newspaper").asJsonObject
        val isRightToLeft = newspaper.get("IsRightToLeft").asBoolean
        val name = newspaper.get("Name").asString

        val res: Resources = holder.statusView.context.resources
        val mastheadHeight: Int
        // The dimension is truncated to whole pixels and becomes the height parameter of the URL.
        mastheadHeight = res.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

        // Stays null when there is no mastheads object or neither image id is found; bindPageSet
        // then receives null.
        var mastheadUrl: String? = null
        val connectivityMonitor = holder.statusView.context
        // Both branches pick a masthead image; they differ only in which image id is preferred.
        if (ConnectivityUtils.isConnected(connectivityMonitor)) {
            // Both key spellings are passed to the JsonUtils lookups here and below.
            val mastheads = JsonUtils.getFirstObject(newspaper, "Mastheads", "mastheads")
            if (mastheads != null) {
                val colorImageId = JsonUtils.getFirstString(mastheads, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonUtils.getFirstString(mastheads, null, "WhiteImageId", "whiteImageId")
                // When connected, the white image is taken if it exists, even if a colour one
                // exists too.
                if (whiteImageId != null) {
                    // Assumes the image server singleton has already produced an ImageServer;
                    // otherwise this cast throws.
                    val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl
                    val heightParam = "&height=" + mastheadHeight
                    // Example: with base "B", id "w1" and height 120, the URL is
                    // "Bw1?encoding=png&height=120".
                    mastheadUrl = baseUrl + whiteImageId + "?encoding=png" + heightParam
                } else if (colorImageId != null) {
                    val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl
                    val heightParam = "&height=" + mastheadHeight
                    mastheadUrl = baseUrl + colorImageId + "?encoding=png" + heightParam
                }
            }
        } else {
            val mastheads = JsonUtils.getFirstObject(newspaper, "Mastheads", "mastheads")
            if (mastheads != null) {
                val colorImageId = JsonUtils.getFirstString(mastheads, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonUtils.getFirstString(mastheads, null, "WhiteImageId", "whiteImageId")
                // When offline, the order is reversed: the colour image first, then white.
                if (colorImageId != null) {
                    val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl
                    val heightParam = "&height=" + mastheadHeight
                    mastheadUrl = baseUrl + colorImageId + "?encoding=png" + heightParam
                } else if (whiteImageId != null) {
                    val baseUrl = (ImageServer.getInstance().getResult() as ImageServer).baseUrl
                    val heightParam = "&height=" + mastheadHeight
                    mastheadUrl = baseUrl + whiteImageId + "?encoding=png" + heightParam
                }
            }
        }

        // Throws if the lambda was built with a null feedSource.
        holder.bindPageSet(feedSource!!, name, mastheadUrl, isRightToLeft, listener, layoutManager)
    }

}
