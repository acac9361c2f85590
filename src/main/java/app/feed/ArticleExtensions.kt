/*
 * Weighs an article by caption length: 40 characters give 60.0, none give 0.0.
 */
package app.feed

fun ArticleFeedItem.estimateTextWeight(): Double {
    val block = this.article.getCaption(true)
    val text = when {
        block != null -> block.text?.length ?: 0
        else -> 0
    }
    return text * 1.5
}
