package controls

/**
 * The controls shown over an article (such as its translation choices) and what they ask of the
 * screen that shows the article.
 */
object ArticleControls {

    interface Listener {
        /** The chosen action needs a signed-in account. */
        fun onSignInRequested()

        /** A setting of the article changed: the article is loaded again. */
        fun onRefresh()
    }
}
