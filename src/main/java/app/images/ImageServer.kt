package app.images

import app.catalog3.ImageUrlProvider
import app.gallery.ServiceProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The server the current service's images (region crops, mastheads) are fetched from: an image is
 * [baseUrl] plus its id.
 */
class ImageServer(@JvmField val baseUrl: String) {

    /**
     * Resolves the server once, from the service's image urls, and hands it to every subscriber.
     */
    class Resolver {
        private val subject: SingleSubject<ImageServer> = SingleSubject.create()
        private val requested = AtomicBoolean(false)

        /** Called with the server once it is known, at once when it already is. */
        fun subscribe(consumer: Consumer<in ImageServer>): Disposable {
            request()
            return subject.subscribe(consumer, Consumer { timber.log.Timber.w(it) })
        }

        /** The server, or null while it is not resolved yet. */
        fun getResult(): ImageServer? {
            request()
            return subject.value
        }

        private fun request() {
            if (requested.compareAndSet(false, true)) {
                // getPageImages falls back to the default image url, so the subject always gets a
                // server.
                ImageUrlProvider.getPageImages(ServiceProvider.getService())
                        .map { ImageServer(it) }
                        .subscribe(subject)
            }
        }
    }

    companion object {
        private val instance = Resolver()

        @JvmStatic
        fun getInstance(): Resolver = instance

        /** Starts resolving the server at app start, so the first images need not wait for it. */
        @JvmStatic
        fun init() {
            instance.getResult()
        }
    }
}
