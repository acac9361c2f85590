/*
 * Glide factory that returns a new PdfImageModelLoader on each build call and does not use the
 * multi-model factory it is given.
 */
package app.pdf

import java.io.InputStream
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class PdfImageModelLoaderFactory :
    ModelLoaderFactory<PdfImageModel, InputStream> {

    override fun build(
        multiFactory: MultiModelLoaderFactory
    ): ModelLoader<PdfImageModel, InputStream> = PdfImageModelLoader()

    // Nothing to release.
    override fun teardown() = Unit
}
