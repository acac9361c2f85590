package app.pdf

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.request.target.Target
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Cuts an article image out of its page of the PDF: the page (the article's thumbnail page)
 * is drawn so that the image's region (in the page's layout units) fills the requested size, and
 * the region is handed on as a PNG stream.
 */
class PdfImageFetcher(
    private val model: PdfImageModel,
    private val width: Int,
    private val height: Int
) : DataFetcher<InputStream> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            val region = model.image.rect
            val page = model.image.article?.thumbnail
            val pageNumber = page?.pageNumber ?: 0
            val layoutWidth = page?.layoutRect?.width ?: 0
            val document = model.pdfDocumentController.getPdfDocument(pageNumber)
            val pageWidth = document?.getWidth(pageNumber) ?: 0f
            val pageHeight = document?.getHeight(pageNumber) ?: 0f
            if (document == null || region == null || region.width <= 0 || region.height <= 0 || layoutWidth <= 0 || pageWidth <= 0f) {
                callback.onLoadFailed(IOException("No PDF region for image ${model.image.articleId}"))
                return
            }
            // Layout units to PDF points, then points to pixels so the region gets the wanted width.
            val pointsPerUnit = pageWidth / layoutWidth
            val targetWidth = if (width != Target.SIZE_ORIGINAL && width > 0) width else region.width
            val scale = targetWidth / (region.width * pointsPerUnit)
            val pageBitmap = Bitmap.createBitmap(
                maxOf(1, (pageWidth * scale).toInt()),
                maxOf(1, (pageHeight * scale).toInt()),
                Bitmap.Config.ARGB_8888
            )
            if (!document.renderPageToBitmapWithBackground(pageBitmap, pageNumber, scale, scale, Color.WHITE)) {
                pageBitmap.recycle()
                callback.onLoadFailed(IOException("Page $pageNumber could not be drawn"))
                return
            }
            val pixelsPerUnit = pointsPerUnit * scale
            val left = (region.left * pixelsPerUnit).toInt().coerceIn(0, pageBitmap.width - 1)
            val top = (region.top * pixelsPerUnit).toInt().coerceIn(0, pageBitmap.height - 1)
            val cropWidth = (region.width * pixelsPerUnit).toInt().coerceIn(1, pageBitmap.width - left)
            val cropHeight = (region.height * pixelsPerUnit).toInt().coerceIn(1, pageBitmap.height - top)
            val image = Bitmap.createBitmap(pageBitmap, left, top, cropWidth, cropHeight)
            val out = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.PNG, 100, out)
            if (image != pageBitmap) {
                image.recycle()
            }
            pageBitmap.recycle()
            callback.onDataReady(ByteArrayInputStream(out.toByteArray()))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() = Unit

    override fun cancel() = Unit

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
