package app.feed

/** A feed row with no content of its own, such as the blank text row (BlankTextHolder). */
interface FeedEntry : ArticleItem
