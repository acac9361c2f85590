/*
 * Adds StreamModel to Glide: the factory builds a Loader that accepts every model and keys its
 * cache by the model's key. Its Fetcher opens the model's stream on load, hands it on, and closes
 * it in cleanup.
 */
package loaders

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.IOException
import java.io.InputStream
import streams.StreamModel

/**
 * Glide's loader of [StreamModel]s: the image's data is the stream the model opens.
 */
class StreamModelLoaderFactory : ModelLoaderFactory<StreamModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<StreamModel, InputStream> = Loader()

    override fun teardown() = Unit

    private class Loader : ModelLoader<StreamModel, InputStream> {
        override fun handles(model: StreamModel): Boolean = true

        /**
         * Models with equal keys share cached images, so the key must change whenever the stream's
         * content does.
         */
        override fun buildLoadData(model: StreamModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
            ModelLoader.LoadData(ObjectKey(model.key), Fetcher(model))
    }

    private class Fetcher(private val model: StreamModel) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                val opened = model.openStream()
                stream = opened
                callback.onDataReady(opened)
            } catch (e: IOException) {
                // Only an IOException from opening is reported as a failed load.
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            try {
                // The stream is null if opening failed or cleanup already ran, and then nothing is
                // closed.
                stream?.close()
            } catch (ignored: IOException) {
            }
            stream = null
        }

        /**
         * Nothing to interrupt, because openStream runs within loadData.
         */
        override fun cancel() = Unit

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        /**
         * LOCAL tells Glide the data was not fetched over the network.
         */
        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
