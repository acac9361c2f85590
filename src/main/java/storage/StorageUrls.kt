package storage

import app.layout2.Article2

/**
 * The online addresses of an article's images: the media's own address on the image server,
 * optionally asked for at a given width.
 */
object StorageUrls {

    /**
     * The address of [media]'s image; with [sized] and a positive [width] the server is asked for
     * that width. Empty while the media has no address yet (no image server or service known).
     */
    @JvmStatic
    fun buildUrl(media: Article2, width: Int, sized: Boolean): String {
        val url = media.getUrl() ?: return ""
        if (!sized || width <= 0) {
            return url
        }
        val separator = if (url.contains('?')) '&' else '?'
        return "$url${separator}width=$width"
    }
}
