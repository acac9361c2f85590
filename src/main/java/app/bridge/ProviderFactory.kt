package app.bridge

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import pdf.image.PdfImageLoaderFactory

/**
 * Each call builds its loader through a new PdfImageLoaderFactory, whatever multiFactory is passed.
 */
public class ProviderFactory<M : Any, D : Any> : ModelLoaderFactory<M, D> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<M, D> {
        @Suppress("UNCHECKED_CAST")
        return PdfImageLoaderFactory().build(multiFactory) as ModelLoader<M, D>
    }

    override fun teardown() = Unit
}
