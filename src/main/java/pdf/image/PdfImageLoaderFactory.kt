/*
 * Glide factory that builds the loader for PdfImageModel to Bitmap requests.
 */
package pdf.image

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/** Registers PdfImageLoader with Glide for PdfImageModel -> Bitmap. */
class PdfImageLoaderFactory : ModelLoaderFactory<PdfImageModel, Bitmap> {

    /**
     * Each call makes a new loader. The multiFactory is not used.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfImageModel, Bitmap> = PdfImageLoader()

    override fun teardown() = Unit
}
