/*
 * Glide model loader that accepts every PdfImageModel, keys the cache on model.key and leaves
 * producing the bitmap at the requested size to PdfImageFetcher.
 */
package pdf.image

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class PdfImageLoader : ModelLoader<PdfImageModel, Bitmap> {
    override fun handles(pdfImageLoaderModel: PdfImageModel) = true

    override fun buildLoadData(model: PdfImageModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> =
            ModelLoader.LoadData(ObjectKey(model.key), PdfImageFetcher(model, width, height))
}
