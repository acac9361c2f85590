package app.bridge

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import pdf.image.PdfImageLoaderFactory

/**
 * Each call builds its loader through a new PdfImageLoaderFactory, whatever multiFactory is passed.
 */
public class ProviderFactory : ModelLoaderFactory<Any, Any> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        @Suppress("UNCHECKED_CAST")
        return PdfImageLoaderFactory().build(multiFactory) as ModelLoader<Any, Any>
    }

    override fun teardown() = Unit
}
