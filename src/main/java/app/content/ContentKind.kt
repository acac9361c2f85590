package app.content

/**
 * The kinds of content an article screen asks its content provider for.
 */
enum class ContentKind {
    /** The full text of one article, as its details page binds it. */
    ARTICLE_DETAILS,
}
