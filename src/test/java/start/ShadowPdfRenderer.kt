package start

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import java.awt.Color
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream

/**
 * The host's stand-in for android.graphics.pdf.PdfRenderer: a phone opens and draws PDF pages with its
 * native pdfium, which Robolectric doesn't have, so the file is read and its pages drawn by PDFBox.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var renderer: PdfRenderer
    internal var document: PDDocument? = null

    /**
     * Reads the whole file and lets go of the descriptor's file at once, as the framework hands its
     * descriptor over to pdfium (the descriptor's own close would end in a libcore reflection into
     * java.io that the JDK refuses).
     */
    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).use { it.readAllBytes() })
    }

    internal fun open(): PDDocument = document ?: throw IllegalStateException("Document already closed")

    @Implementation
    protected fun getPageCount(): Int = open().numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        require(index in 0 until open().numberOfPages) { "Invalid page index" }
        return Shadow.newInstance(PdfRenderer.Page::class.java, arrayOf<Class<*>>(PdfRenderer::class.java, Int::class.javaPrimitiveType!!),
            arrayOf<Any>(renderer, index))
    }

    @Implementation
    protected fun close() {
        open().close()
        document = null
    }
}

/** A page of [ShadowPdfRenderer]'s document: its size in points, drawn into a bitmap through a transform. */
@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = -1

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.renderer = Shadow.extract(renderer)
        this.index = index
    }

    /** The page's size in points as the reader sees it (its crop box, turned by its rotation). */
    private fun size(): Pair<Int, Int> {
        check(index >= 0) { "Already closed" }
        val page = renderer.open().getPage(index)
        val box = page.cropBox
        return if (page.rotation % 180 == 0) Pair(box.width.toInt(), box.height.toInt()) else Pair(box.height.toInt(), box.width.toInt())
    }

    @Implementation
    protected fun getWidth(): Int = size().first

    @Implementation
    protected fun getHeight(): Int = size().second

    /**
     * Draws the page over what the bitmap holds, inside [clip] (the whole bitmap when null); [transform]
     * maps the page's points to the bitmap's pixels, and when null the page fills the clip.
     */
    @Implementation
    protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
        require(bitmap.config == Bitmap.Config.ARGB_8888) { "Unsupported pixel format" }
        val area = clip ?: Rect(0, 0, bitmap.width, bitmap.height)
        val (width, height) = size()
        val matrix = transform ?: Matrix().apply {
            setScale(area.width().toFloat() / width, area.height().toFloat() / height)
            postTranslate(area.left.toFloat(), area.top.toFloat())
        }
        val v = FloatArray(9).also { matrix.getValues(it) }
        // The page is drawn on a clear layer (PDFBox clears the page's area first), then laid over the bitmap.
        val layer = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        layer.createGraphics().apply {
            background = Color(0, 0, 0, 0)
            clipRect(area.left, area.top, area.width(), area.height())
            transform(AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]))
            PDFRenderer(renderer.open()).renderPageToGraphics(index, this)
            dispose()
        }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        image.createGraphics().apply { drawImage(layer, 0, 0, null); dispose() }
        image.getRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    @Implementation
    protected fun close() {
        check(index >= 0) { "Already closed" }
        index = -1
    }
}
