package com.evsanor.pressreader.android.publications.model

import app.articles2.Category as AppCategory
import books.Book
import com.evsanor.pressreader.android.core.catalog.Publication2

/** An entry of the publications hub: a publication, a book, a category, a filter or a banner. */
sealed class HubItem {

    /** A publication's thumbnail, with the parts of it that are shown. */
    data class Newspaper(
        val newspaper: Publication2,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
    ) : HubItem()

    data class SingleBook(val book: Book) : HubItem()

    /** The cell that loads the next page. */
    object Loader : HubItem()

    data class Category(val category: AppCategory) : HubItem()

    data class NewspaperFilter(
        val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter,
    ) : HubItem()

    data class BrazeBanner(
        val id: String?,
        val title: String?,
        val description: String?,
        val url: String?,
        val domain: String?,
        val imageUrl: String?,
    ) : HubItem()
}
