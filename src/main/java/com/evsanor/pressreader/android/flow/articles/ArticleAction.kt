package com.evsanor.pressreader.android.flow.articles

/**
 * What the article pager asks of its presenter.
 */
sealed interface ArticleAction {
    /** The pager settled on the article at [position]. */
    data class Select(val position: Int) : ArticleAction
}
