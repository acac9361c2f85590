/*
 * Fetches a media URL's duration, waiting first until the server answers a HEAD request with HTTP
 * 200 and a positive content length. Only then does it hand the URL to MediaMetadataRetriever. The
 * duration is returned as a Long, or null when the metadata has no duration entry.
 */
package imageloading

import android.media.MediaMetadataRetriever
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.concurrent.Callable

internal class DurationFetcher (private val url: String) : Callable<Long> {
    override fun call(): Long? {
        // The delay is doubled before each sleep, so the sleeps run 2000 ms, 4000 ms, then 5000 ms
        // from then on because of the cap.
        var delay: Long = 1000
        var contentLength: Int
        // Poll with HEAD requests until the resource reports a content length.
        while (true) {
            val httpConnection = URL(url).openConnection() as HttpURLConnection
            try {
                httpConnection.requestMethod = "HEAD"
                // A non-200 status gives -1, so it is retried the same way as an unknown length.
                contentLength = if (httpConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    httpConnection.contentLength
                } else -1
            } finally {
                // Runs in finally, so each attempt's connection is released even if responseCode
                // throws.
                httpConnection.disconnect()
            }
            if (contentLength > 0) break
            delay = Math.min(delay * 2, 5000L)
            Thread.sleep(delay)
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(url, HashMap<String, String>())
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLong()
        } finally {
            // Runs in finally, so the retriever is released even if setDataSource or the parse
            // throws.
            retriever.release()
        }
    }
}
