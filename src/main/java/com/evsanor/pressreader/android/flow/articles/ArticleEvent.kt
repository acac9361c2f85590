/*
 * States the article presenter can emit: reset, a move from one position to another, and the
 * initial or newly loaded article lists.
 */
package com.evsanor.pressreader.android.flow.articles

import app.layout2.Article
import presenter.ScreenState

sealed interface ArticleEvent : ScreenState {

    object ArticleReset : ArticleEvent
    data class ArticlePositionUpdate(
            val oldPosition: Int,
            val newPosition: Int
    ) : ArticleEvent
    data class ArticleInit(val articles: List<Article>) : ArticleEvent
    data class ArticleLoaded(val articles: List<Article>) : ArticleEvent

}
