package pdf.image

import app.layout2.Page
import cards.ArticleCardLayout

/**
 * A page of a downloaded PDF issue to draw as a bitmap (Glide model of PdfImageLoader). The page's
 * layoutRect is the size wanted when the request names none; closeWhenDone releases the document
 * controller after the render, for controllers made just for this one image.
 */
class PdfImageModel(
    @JvmField val controller: ArticleCardLayout,
    @JvmField val page: Page,
    @JvmField val closeWhenDone: Boolean
) {
    /** The cache key: the issue, its page and the drawn size. */
    val key: String
        get() = "pdf:${controller.item.issueId}:${page.pageNumber}:${page.layoutRect?.width}x${page.layoutRect?.height}"
}
