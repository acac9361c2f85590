package app.articles2

/**
 * What the library's download hands the article JSON of an issue to; index is the store that the
 * issue's layout reads it back from.
 */
class ArticleIndex(@JvmField val index: ArticleStore)
