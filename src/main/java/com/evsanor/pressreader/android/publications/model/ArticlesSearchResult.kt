package com.evsanor.pressreader.android.publications.model

import app.feed.ArticleItem

/**
 * The articles found for [query]. The first [startOffset] items were already shown, so only the
 * ones after them are new.
 */
data class ArticlesSearchResult(
    val items: List<ArticleItem>?,
    val startOffset: Int,
    val query: String?,
)
