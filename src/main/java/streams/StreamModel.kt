package streams

import java.io.InputStream

/**
 * An image that Glide reads from a stream the model opens (StreamModelLoaderFactory); [key] names
 * the image in Glide's caches.
 */
interface StreamModel {
    val key: String

    fun openStream(): InputStream
}
