package app.bridge

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import pdf.image.PdfImageLoaderFactory

/**
 * Each call returns a new PdfImageLoaderFactory, whatever multiFactory is passed.
 */
public class ProviderFactory : ModelLoaderFactory<Any, Any> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return PdfImageLoaderFactory()
    }

    override fun teardown() = Unit
}
