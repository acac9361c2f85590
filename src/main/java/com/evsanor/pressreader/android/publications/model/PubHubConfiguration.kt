package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.google.gson.annotations.SerializedName

/**
 * The sections of the publications hub ([pubHubConfiguration]) and of the OEM home screen
 * ([oem_home]), in display order.
 */
object PubHubConfiguration {

    class Configuration(
        @SerializedName("items") var items: List<Section> = emptyList(),
    )

    @JvmStatic
    var pubHubConfiguration = Configuration()

    @JvmStatic
    var oem_home = Configuration()

    /** Whether a hub section of this type puts the user's local publications first. */
    @JvmStatic
    fun isPromoteLocals(type: Type): Boolean =
        pubHubConfiguration.items.any { it.type == type && it.promoteLocals }
}

/** The catalog sort a section's sort stands for. */
fun toNewspaperFilterSortType(sort: Sort): NewspaperFilter.SortType = when (sort) {
    Sort.Rate -> NewspaperFilter.SortType.Rate
    Sort.Alpha -> NewspaperFilter.SortType.Title
    Sort.Date -> NewspaperFilter.SortType.Date
    Sort.Order -> NewspaperFilter.SortType.Order
}
