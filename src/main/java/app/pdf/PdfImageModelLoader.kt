/*
 * Glide model loader that turns every PdfImageModel into a PdfImageFetcher with the requested
 * width and height.
 */
package app.pdf

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfImageModelLoader : ModelLoader<PdfImageModel, InputStream> {

    override fun handles(pdfImageLoaderModel: PdfImageModel): Boolean {
        return true
    }

    override fun buildLoadData(
        model: PdfImageModel,
        width: Int,
        height: Int,
        options: Options
    ): LoadData<InputStream> {
        // The key comes from articleId alone, so models that share an articleId share a key.
        return LoadData(ObjectKey(model.image.articleId), PdfImageFetcher(model, width, height))
    }
}
