/*
 * Pairs an ArticleCardLayout with the Article2 whose articleId keys Glide image loads.
 */
package app.pdf

import cards.ArticleCardLayout
import app.layout2.Article2

class PdfImageModel(val pdfDocumentController: ArticleCardLayout, val image: Article2)
