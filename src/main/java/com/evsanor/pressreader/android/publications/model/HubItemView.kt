package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * A row of a publications list and its view type: 4 a publication thumbnail, 14 the auto-download
 * header, 15 the service selection header, 16 the loading cell, 17 the calendar cell and 25 the
 * sorting row.
 */
sealed class HubItemView(val type: Int) {

    /** Whether [other] shows the same thing, if perhaps in another state. */
    open fun equalsByIds(other: HubItemView): Boolean = this == other

    data class Publication(val item: HubItem.Newspaper) : HubItemView(4) {
        fun firstItem(): HubItem.Newspaper = item

        override fun equalsByIds(other: HubItemView) =
            other is Publication && other.item.newspaper.cid == item.newspaper.cid
    }

    data class PublicationsRow(val items: List<HubItem>) : HubItemView(1)

    data class Book(val item: HubItem.SingleBook) : HubItemView(5)

    data class Books(
        val items: List<HubItem>,
        val filter: NewspaperFilter,
        val nextPageToken: String?,
        val standout: Boolean,
    ) : HubItemView(6) {
        override fun equalsByIds(other: HubItemView) = other is Books
    }

    data class DalraVan(val logo: Any) : HubItemView(26)

    class AutoDownloadHeader : HubItemView(14) {
        override fun equals(other: Any?) = other is AutoDownloadHeader
        override fun hashCode() = type
    }

    class ServiceSelectionHeader : HubItemView(15) {
        override fun equals(other: Any?) = other is ServiceSelectionHeader
        override fun hashCode() = type
    }

    class Loader : HubItemView(16) {
        override fun equals(other: Any?) = other is Loader
        override fun hashCode() = type
    }

    class Calendar : HubItemView(17) {
        override fun equals(other: Any?) = other is Calendar
        override fun hashCode() = type
    }

    class Sorting : HubItemView(25) {
        override fun equals(other: Any?) = other is Sorting
        override fun hashCode() = type
    }
}
