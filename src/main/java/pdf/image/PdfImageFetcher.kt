package pdf.image

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.request.target.Target
import java.io.IOException

/**
 * Draws the model's page from the PDF, fitted inside the requested size (the page's
 * layoutRect size when the request gives none), on a white background.
 */
class PdfImageFetcher(
    private val model: PdfImageModel,
    private val width: Int,
    private val height: Int
) : DataFetcher<Bitmap> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            val pageNumber = model.page.pageNumber
            val document = model.controller.getPdfDocument(pageNumber)
            val pageWidth = document?.getWidth(pageNumber) ?: 0f
            val pageHeight = document?.getHeight(pageNumber) ?: 0f
            if (document == null || pageWidth <= 0f || pageHeight <= 0f) {
                callback.onLoadFailed(IOException("Page $pageNumber is not in the PDF"))
                return
            }
            val rect = model.page.layoutRect
            val targetWidth = if (width != Target.SIZE_ORIGINAL) width else rect?.width ?: pageWidth.toInt()
            val targetHeight = if (height != Target.SIZE_ORIGINAL) height else rect?.height ?: pageHeight.toInt()
            val scale = minOf(targetWidth / pageWidth, targetHeight / pageHeight)
            val bitmap = Bitmap.createBitmap(
                maxOf(1, (pageWidth * scale).toInt()),
                maxOf(1, (pageHeight * scale).toInt()),
                Bitmap.Config.ARGB_8888
            )
            if (document.renderPageToBitmapWithBackground(bitmap, pageNumber, scale, scale, Color.WHITE)) {
                callback.onDataReady(bitmap)
            } else {
                bitmap.recycle()
                callback.onLoadFailed(IOException("Page $pageNumber could not be drawn"))
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        } finally {
            if (model.closeWhenDone) {
                model.controller.close()
            }
        }
    }

    override fun cleanup() = Unit

    override fun cancel() = Unit

    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
