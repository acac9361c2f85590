package app.article

import android.sax.EndElementListener
import app.layout2.Article2.ArticleReader
import app.layout2.IssueLayout
import app.layout2.TextBlock.BlockHolder

/**
 * Ends an article element: the blocks its title, subtitle, copyright, byline, subsection and
 * annotation children built are set on the article, with its images and its rects on the page, and
 * the article joins the current page's list. Every holder is emptied for the next article.
 */
class ArticleEndListener(
    private val textBuffer: TextBuffer,
    private val title: BlockHolder,
    private val subtitle: BlockHolder,
    private val copyright: BlockHolder,
    private val byline: BlockHolder,
    private val subsection: BlockHolder,
    private val annotation: BlockHolder,
    private val imageReader: ArticleReader,
    private val layout: IssueLayout
) : EndElementListener {

    override fun end() {
        val article = textBuffer.article ?: return
        article.contentInfo = layout
        article.caption = title.getBlock()
        article.subtitle = subtitle.getBlock()
        // The annotation is the lead that search indexes as the article's annotation.
        article.annotation = annotation.getBlock()
        article.lead = article.annotation
        val bylineBlock = byline.getBlock()
        if (bylineBlock != null) {
            article.leadBlocks = listOf(bylineBlock)
        }
        val copyrightBlock = copyright.getBlock()
        if (copyrightBlock != null) {
            article.mainBlocks = listOf(copyrightBlock)
        }
        article.label = subsection.getBlock()?.text
        val images = imageReader.rects
        if (images != null) {
            article.mediaItems.addAll(images)
        }
        val block = textBuffer.currentBlock
        if (block != null) {
            article.entries.addAll(block.rects)
        }
        textBuffer.addArea(article)

        for (holder in arrayOf(title, subtitle, copyright, byline, subsection, annotation)) {
            holder.block = null
        }
        imageReader.rects = null
        imageReader.issue = null
        textBuffer.article = null
        textBuffer.currentBlock = null
        textBuffer.linkRects = null
    }
}
